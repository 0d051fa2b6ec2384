package com.xh.teacher.constant;

/**
 * 统计常量
 */
public interface StatisticsConstant {

	/**
	 * 是否有该课程
	 */
	interface IsExistCourse {
		/**
		 * Course-present flag stored as the string "0" or "1".
		 */
		String NO = "0";// 否
		String YES = "1";// 是
	}

}
