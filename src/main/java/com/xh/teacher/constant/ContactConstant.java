package com.xh.teacher.constant;

/**
 * 通讯录常量
 */
public interface ContactConstant {

	public interface IsRegist {
		/**
		 * Both IsRegist and IsFriend use the strings "0" and "1".
		 */
		String NO = "0";// 未注册
		String YES = "1";// 已注册
	}

	public interface IsFriend {
		String NO = "0";// 否
		String YES = "1";// 是
	}

}
