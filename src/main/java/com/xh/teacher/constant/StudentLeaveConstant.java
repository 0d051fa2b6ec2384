/*
 * Repeats AttendanceConstant's string statuses and Integer send flags with identical values. It
 * adds an Integer selected flag, 0 for no and 1 for yes.
 */
package com.xh.teacher.constant;

/**
 * 学生请假常量
 */
public interface StudentLeaveConstant {

	/**
	 * 出席
	 */
	public interface AtteStatus {
		public static final String NO_ATTE = "0";
		public static final String ATTEND = "1";
		public static final String ABSENCE = "2";
	}

	/**
	 * 是否发送
	 */
	interface IsSend {
		Integer NO = 0; // 否
		Integer YES = 1; // 是
	}

	/**
	 * 是否被选
	 */
	interface IsSelected {
		/**
		 * Uses the same 0/1 Integer pattern as IsSend.
		 */
		Integer NO = 0; // 否
		Integer YES = 1; // 是
	}
}
