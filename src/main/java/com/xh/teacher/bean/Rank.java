/*
 * Stores one teacher ranking row in tb_rank. The user, image, teacher and monthly bean fields are
 * copied from a RankingListResult.Sort, while the caller supplies the school and month context.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.RankingListResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 老师本月爱豆排名
 */
@Table(name = "tb_rank")
public class Rank {
	@Id(column = "id")
	private Integer id;
	private String schoolId;
	private String schoolName;
	private String yearMonth;
	private String userId;
	private String userName;
	private String imgLarge;
	private String teacherId;
	private String teacherName;
	private Integer thisMonthBeans;

	public Rank() {
	}

	/**
	 * The school id, school name and yearMonth are not read from the sort entry, so the caller
	 * must tag each row with them; a null sort throws NullPointerException on the first field
	 * read.
	 */
	public Rank(String schoolId, String schoolName, String yearMonth, RankingListResult.Sort sort) {
		this.schoolId = schoolId;
		this.schoolName = schoolName;
		this.yearMonth = yearMonth;
		userId = sort.aId;
		userName = sort.aUsername;
		imgLarge = sort.ahImgLarge;
		teacherId = sort.sfId;
		teacherName = sort.sfName;
		thisMonthBeans = sort.thisMonthBeans;
	}

	public String getUserName() {
		return userName;
	}

	public String getImgLarge() {
		return imgLarge;
	}

	public Integer getThisMonthBeans() {
		return thisMonthBeans;
	}
}
