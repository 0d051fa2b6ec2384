/*
 * Three callbacks on a SchoolTeacher. All are empty, so subclasses override only the ones they
 * handle.
 */
package com.xh.teacher.listener;

import com.xh.teacher.bean.SchoolTeacher;

public class SchTeaManagerListener {
	public void setAdmin(SchoolTeacher schTea) {

	}

	public void cancleAdmin(SchoolTeacher schTea) {

	}

	public void delete(SchoolTeacher schTea) {

	}
}
