/*
 * Holds one student's attendance for a date in tb_student_attendance, keyed by the server's
 * attendance id. atteStatus is the status that can be edited through its setter, while
 * oldAtteStatus keeps the value as it was received. isSend starts at 0 and changes only through
 * setIsSend.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.AtteListResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 学生考勤
 */
@Table(name = "tb_student_attendance")
public class StudentAttendance {
	@Id(column = "id")
	private String atteId;
	private String atteDate;// yyyy-MM-dd
	private String classesId;
	private String stuId;
	private String stuName;
	private String imgLarge;
	private String atteStatus;// 0-未考勤，1-出席，2-缺席
	private String oldAtteStatus;// 服务器上的考勤状态
	private Integer isSend;// 0-否，1-是

	public StudentAttendance() {
	}

	public StudentAttendance(AtteListResult.ReturnResult r, String classesId) {
		this.classesId = classesId;
		atteId = r.atteId;
		atteDate = r.atteDate;
		stuId = r.stuId;
		stuName = r.stuName;
		imgLarge = r.shImgLarge;
		atteStatus = r.atteResult;
		// Both statuses start from atteResult, so they differ only after setAtteStatus changes the
		// current one.
		oldAtteStatus = r.atteResult;
		// Every row built from a server result starts with isSend set to 0.
		isSend = 0;
	}

	public String getAtteId() {
		return atteId;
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

	public void setAtteStatus(String atteStatus) {
		this.atteStatus = atteStatus;
	}

	public String getOldAtteStatus() {
		return oldAtteStatus;
	}

	public Integer getIsSend() {
		return isSend;
	}

	public void setIsSend(Integer isSend) {
		this.isSend = isSend;
	}
}
