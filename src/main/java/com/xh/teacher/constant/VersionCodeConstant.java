/*
 * Holds a version's IsMust flag as the strings "0" for no and "1" for yes.
 */
package com.xh.teacher.constant;

/**
 * 版本号码常量
 */
public interface VersionCodeConstant {

	public interface IsMust {
		String NO = "0";// 否
		String YES = "1";// 是
	}

}
