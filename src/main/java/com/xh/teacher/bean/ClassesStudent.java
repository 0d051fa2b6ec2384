/*
 * A stored link row between one class id and one student id, with an Integer row id.
 */
package com.xh.teacher.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 班级-学生
 */
@Table(name = "tb_classes_student")
public class ClassesStudent {
	@Id(column = "id")
	private Integer id;
	private String classesId;
	private String studentId;

	public ClassesStudent() {
	}

	/**
	 * The id is left null here, so the row is stored without an id set by this code.
	 */
	public ClassesStudent(String classesId, String studentId) {
		this.classesId = classesId;
		this.studentId = studentId;
	}

	public String getStudentId() {
		return studentId;
	}
}
