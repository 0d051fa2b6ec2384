/*
 * Holds a student in tb_student, built from a StudentListResult.ReturnResult with profile fields
 * and three image sizes. The list of bound parent accounts is transient, so it is not saved with
 * the student and is attached separately through setBindList. After construction, only the union
 * code, the image paths and the bind list can change through setters.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.StudentListResult;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 学生
 */
@Table(name = "tb_student")
public class Student {
	@Id(column = "id")
	private String id;
	private String name;
	private String nickName;
	private String sex;// sex_01：男，sex_02：女
	private String birthday;
	private String mainMobile;
	private String unionCode;
	private String imgSmall;
	private String imgNormal;
	private String imgLarge;

	/**
	 * afinal skips this field, so a Student loaded from the table has a null list until
	 * setBindList is called.
	 */
	@Transient
	private List<StudentBind> bindList;

	public Student() {
	}

	/**
	 * The image paths come from the sh-prefixed result fields, and every other field comes from a
	 * stu-prefixed one.
	 */
	public Student(StudentListResult.ReturnResult r) {
		id = r.stuId;
		name = r.stuName;
		nickName = r.stuNickName;
		sex = r.stuSex;
		birthday = r.stuBirthday;
		mainMobile = r.stuMainMobile;
		unionCode = r.stuUnionCode;
		imgSmall = r.shImgSmall;
		imgNormal = r.shImgNormal;
		imgLarge = r.shImgLarge;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getMainMobile() {
		return mainMobile;
	}

	public String getUnionCode() {
		return unionCode;
	}

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}

	public void setImgSmall(String imgSmall) {
		this.imgSmall = imgSmall;
	}

	public void setImgNormal(String imgNormal) {
		this.imgNormal = imgNormal;
	}

	public String getImgLarge() {
		return imgLarge;
	}

	public void setImgLarge(String imgLarge) {
		this.imgLarge = imgLarge;
	}

	public List<StudentBind> getBindList() {
		return bindList;
	}

	public void setBindList(List<StudentBind> bindList) {
		this.bindList = bindList;
	}
}
