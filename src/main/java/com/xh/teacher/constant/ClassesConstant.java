package com.xh.teacher.constant;

/**
 * 班级常量
 */
public interface ClassesConstant {

	public interface Meta {
		/**
		 * Class kind codes run from "1" to "3"; there is no "0".
		 */
		String KINDERGARTEN = "1";// 幼儿园
		String QINZI = "2";// 亲子
		String FEATURES = "3";// 特色
	}

}
