/*
 * Holds a student leave row in tb_student_leave with status, send and selection flags. No
 * constructor or setter in this class fills the other fields. isSelected is the only field with a
 * setter.
 */
package com.xh.teacher.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 学生请假
 */
@Table(name = "tb_student_leave")
public class StudentLeave {
	@Id(column = "id")
	private Integer id;
	private String leaveDate;
	private String stuId;
	private String stuName;
	private String imgLarge;
	private String atteStatus;// 0-未考勤，1-出席，2-缺席
	private Integer isSend;// 0-否，1-是
	private Integer isSelected;// 0-否，1-是

	public String getStuId() {
		return stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public String getImgLarge() {
		return imgLarge;
	}

	public String getAtteStatus() {
		return atteStatus;
	}

	public Integer getIsSend() {
		return isSend;
	}

	public Integer getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Integer isSelected) {
		this.isSelected = isSelected;
	}
}
