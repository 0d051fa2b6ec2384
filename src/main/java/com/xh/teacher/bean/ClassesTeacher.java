/*
 * A stored link between a class and a teacher. It copies the teacher's id, name and head-teacher
 * flag from a server result.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.BaseClassTeacherResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 班级-老师
 */
@Table(name = "tb_classes_teacher")
public class ClassesTeacher {
	@Id(column = "id")
	private Integer id;
	private String claId;
	private String teaId;
	private String teaName;
	private String isHeadmaster;// 1：班主任

	public ClassesTeacher() {
	}

	/**
	 * claId comes from the caller, not from the result, so the same result object can be linked to
	 * a given class.
	 */
	public void init(String claId, BaseClassTeacherResult result) {
		this.claId = claId;
		teaId = result.sfId;
		teaName = result.sfName;
		isHeadmaster = result.mainTeacher;
	}

	public String getTeaId() {
		return teaId;
	}

	public String getTeaName() {
		return teaName;
	}

	public String getIsHeadmaster() {
		return isHeadmaster;
	}
}
