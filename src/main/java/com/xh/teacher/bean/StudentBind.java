/*
 * Holds a parent account bound to a student, stored in tb_student_bind. The constructor and modify
 * share one mapping from StudentListResult.BindAccount, so an existing object can be refreshed in
 * place with the same assignments a new one receives.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.StudentListResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 学生绑定的家长账号
 */
@Table(name = "tb_student_bind")
public class StudentBind {
	@Id(column = "id")
	private Integer id;
	private String bindId;// 家长账号id
	private String studentId;
	private String name;
	private String nickName;
	private String createtime;
	private String imgSmall;
	private String imgNormal;
	private String imgLarge;
	private String openId;

	public StudentBind() {
	}

	public StudentBind(String studentId, StudentListResult.BindAccount account) {
		modify(studentId, account);
	}

	/**
	 * Overwrites every mapped field, including studentId, but leaves the integer id untouched, so
	 * the object keeps its key.
	 */
	public void modify(String studentId, StudentListResult.BindAccount account) {
		this.studentId = studentId;
		bindId = account.aId;
		name = account.aUsername;
		nickName = account.aNickname;
		createtime = account.aCreateTime;
		imgSmall = account.ahImgSmall;
		imgNormal = account.ahImgNormal;
		imgLarge = account.ahImgLarge;
		openId = account.atlOpenId;
	}

	public String getBindId() {
		return bindId;
	}

	public String getNickName() {
		return nickName;
	}
}
