/*
 * Holds one week of a class's statistics in tb_statistics, tagged with the class id, the selected
 * date and the week's min and max dates. One constructor builds a zero-filled placeholder, and the
 * other copies the counts from a QueryClassStatisticsResult.ReturnResult. The daily attendance
 * list is @Transient, so it is not stored with the row and must be attached through setAtteList
 * after loading.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.QueryClassStatisticsResult;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 班级一周的统计
 */
@Table(name = "tb_statistics")
public class Statistics {
	@Id(column = "id")
	private Integer id;
	private String classesId;
	private String selectedDate;
	private String minDate;
	private String maxDate;

	/**
	 * All counters and the rate are held as strings copied from the result, so callers must parse
	 * them before doing any arithmetic.
	 */
	private String distinctBind;// 净绑定
	private String totalBind;// 总绑定
	private String bindRate;// 绑定率
	private String replyNum;// 评论数
	private String upsNumer;// 点赞数
	private String interaction;// 互动数
	private String newRegClassCount;// 新入班
	private String turnInClassPersonNum;// 转入
	private String turnOutClassPersonNum;// 转出
	private String exitSchoolNum;// 退园

	/**
	 * afinal skips this field when saving, so it stays null until setAtteList is called.
	 */
	@Transient
	private List<StatisticsAttendance> atteList;

	public Statistics() {
	}

	/**
	 * 本地没有统计数据时的空统计
	 */
	public Statistics(String classesId, String selectedDate, String minDate, String maxDate) {
		this.classesId = classesId;
		this.selectedDate = selectedDate;
		this.minDate = minDate;
		this.maxDate = maxDate;
		// The chained assignments set all ten counters to "0", so the getters return "0" rather
		// than null for a class that has no stored data.
		distinctBind = totalBind = bindRate = replyNum = upsNumer = interaction = "0";
		newRegClassCount = turnInClassPersonNum = turnOutClassPersonNum = exitSchoolNum = "0";
	}

	/**
	 * The date fields come from the caller, not from r, so each response must be tagged with the
	 * week it was requested for.
	 */
	public Statistics(QueryClassStatisticsResult.ReturnResult r, String classesId, String selectedDate,
			String minDate, String maxDate) {
		this.classesId = classesId;
		this.selectedDate = selectedDate;
		this.minDate = minDate;
		this.maxDate = maxDate;
		distinctBind = r.distinctBind;
		totalBind = r.totalBind;
		bindRate = r.bindRate;
		replyNum = r.replyNum;
		upsNumer = r.upsNumer;
		interaction = r.interaction;
		newRegClassCount = r.newRegClassCount;
		turnInClassPersonNum = r.turnInClassPersonNum;
		turnOutClassPersonNum = r.turnOutClassPersonNum;
		exitSchoolNum = r.exitSchoolNum;
	}

	public String getDistinctBind() {
		return distinctBind;
	}

	public String getTotalBind() {
		return totalBind;
	}

	public String getBindRate() {
		return bindRate;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public String getUpsNumer() {
		return upsNumer;
	}

	public String getInteraction() {
		return interaction;
	}

	public String getNewRegClassCount() {
		return newRegClassCount;
	}

	public String getTurnInClassPersonNum() {
		return turnInClassPersonNum;
	}

	public String getTurnOutClassPersonNum() {
		return turnOutClassPersonNum;
	}

	public String getExitSchoolNum() {
		return exitSchoolNum;
	}

	public List<StatisticsAttendance> getAtteList() {
		return atteList;
	}

	public void setAtteList(List<StatisticsAttendance> atteList) {
		this.atteList = atteList;
	}
}
