/*
 * Holds one day of a class's attendance summary in tb_statistics_attendance, together with the
 * class id and the week range it belongs to. Each row is either a zero placeholder for a day with
 * no local data or a copy of a QueryClassStatisticsResult.WeekAttendance. Statistics carries a
 * list of these rows.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.QueryClassStatisticsResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 班级一天的考勤统计
 */
@Table(name = "tb_statistics_attendance")
public class StatisticsAttendance {
	@Id(column = "id")
	private Integer id;
	private String classesId;
	private String minDate;
	private String maxDate;
	private String regcCurrDate;// yyyy-MM-dd
	private String startTime;
	private String endTime;
	private String isExistCourse;// 0-无课
	private String punctualAttendCount;
	private String regPersonCount;

	public StatisticsAttendance() {
	}

	/**
	 * 本地没有统计数据时的空考勤
	 */
	public StatisticsAttendance(String classesId, String regcCurrDate, String minDate, String maxDate) {
		this.classesId = classesId;
		this.regcCurrDate = regcCurrDate;
		this.minDate = minDate;
		this.maxDate = maxDate;
		// Empty times, isExistCourse "0" and zero counts fill the placeholder, so its getters
		// never return null.
		startTime = "";
		endTime = "";
		isExistCourse = "0";
		punctualAttendCount = "0";
		regPersonCount = "0";
	}

	/**
	 * The date and counts come from r, while the class id and the week range come from the caller.
	 */
	public StatisticsAttendance(QueryClassStatisticsResult.WeekAttendance r, String classesId, String minDate,
			String maxDate) {
		this.classesId = classesId;
		this.minDate = minDate;
		this.maxDate = maxDate;
		regcCurrDate = r.regcCurrDate;
		startTime = r.startTime;
		endTime = r.endTime;
		isExistCourse = r.isExistCourse;
		punctualAttendCount = r.punctualAttendCount;
		regPersonCount = r.regPersonCount;
	}

	public String getRegcCurrDate() {
		return regcCurrDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getIsExistCourse() {
		return isExistCourse;
	}

	public String getPunctualAttendCount() {
		return punctualAttendCount;
	}

	public String getRegPersonCount() {
		return regPersonCount;
	}
}
