/*
 * Groups attendance codes: three string statuses, "0" to "2", and two Integer send flags, 0 for no
 * and 1 for yes.
 */
package com.xh.teacher.constant;

/**
 * 签到
 */
public interface AttendanceConstant {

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
}
