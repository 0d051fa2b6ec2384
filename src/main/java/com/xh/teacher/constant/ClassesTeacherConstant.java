/*
 * Holds the head-teacher flag of a teacher-class link as the strings "0" and "1".
 */
package com.xh.teacher.constant;

/**
 * 老师班级关系常量
 */
public interface ClassesTeacherConstant {

	/**
	 * 班主任标识
	 */
	public interface IsHeadmaster {
		public static final String NO = "0";// 否
		public static final String YES = "1";// 是
	}

}
