/*
 * Holds a single statistics object rather than an array; all of its counts and rates are strings,
 * alongside an array of attendance entries in weekAttendanceBeanList.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class QueryClassStatisticsResult extends XhResult {
	public static class WeekAttendance implements JSONBean {
		/**
		 * The counts and times here are strings as well, so they must be parsed before any
		 * arithmetic.
		 */
		public String endTime, isExistCourse, punctualAttendCount, regPersonCount, regcCurrDate, startTime,
				weekday;
	}

	public static class ReturnResult implements JSONBean {
		public String bindRate, classId, distinctBind, exitSchoolNum, interaction, newRegClassCount,
				replyNum, totalBind, turnInClassPersonNum, turnOutClassPersonNum, upsNumer;
		public WeekAttendance[] weekAttendanceBeanList;
	}

	public ReturnResult returnResult;
}
