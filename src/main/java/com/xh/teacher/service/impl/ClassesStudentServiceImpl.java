/*
 * Merges a server student list for one class into the stored class-student links, the students,
 * and their bound accounts. dealWithStudentListResult keys the existing links by student id.
 * Returned students already linked are updated; new ones are saved with a new link. Each student's
 * bind rows are then reconciled by bind id, and links for students no longer returned are deleted.
 * findStudentListByClassesId walks the links and loads each student by id.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.ClassesStudent;
import com.xh.teacher.bean.Student;
import com.xh.teacher.bean.StudentBind;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.StudentListResult;
import com.xh.teacher.service.IClassesStudentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassesStudentServiceImpl extends BaseServiceImpl implements
IClassesStudentService {

	public ClassesStudentServiceImpl(Context context) {
		super(context, DBHelper.ins(context));
	}

	@Override
	public List<Student> dealWithStudentListResult(StudentListResult listResult,
			String classesId) {

		List<Student> studentList = new ArrayList<Student>();

		// 1.查询出班级的所有学生
		List<ClassesStudent> csList = this.findAllByWhere(ClassesStudent.class,
				" classesId=? ", new String[] { classesId });
		// 先对现有的班级学生进行去重

		Map<String, ClassesStudent> oldMap = new HashMap<String, ClassesStudent>();
		// Duplicate links for the same student are deleted as they are met, keeping the first, so
		// oldMap holds one link per student.
		for (ClassesStudent cs : csList) {
			if (oldMap.containsKey(cs.getStudentId())) {
				this.deleteObject(cs);
			} else {
				oldMap.put(cs.getStudentId(), cs);
			}
		}

		// 2.更新班级的所有学生
		if (listResult.returnResult != null) {
			for (StudentListResult.ReturnResult rr : listResult.returnResult) {
				// 1. 同步学生
				Student student = new Student(rr);
				if (oldMap.containsKey(student.getId())) {
					this.update(student);
					// Removing the entry marks the student as still in the class. Whatever remains
					// in oldMap after the loop is a link to drop.
					oldMap.remove(student.getId());
				} else {
					this.save(student);
					this.save(new ClassesStudent(classesId, student.getId()));
				}

				studentList.add(student);

				// 2. 同步学生的bind
				// a.查询出学生下的bind
				List<StudentBind> bindList = queryStudentBindByStudentId(student.getId());
				Map<String, StudentBind> bindMap = new HashMap<String, StudentBind>();
				for (StudentBind bind : bindList) {
					bindMap.put(bind.getBindId(), bind);
				}
				// b.同步bind
				if (rr.bindAccountList != null) {
					for (StudentListResult.BindAccount bindAccount : rr.bindAccountList) {
						// Server aId is matched against stored bindId. Matched entries leave
						// bindMap, so only binds the server no longer reports are deleted below.
						StudentBind bind = bindMap.get(bindAccount.aId);
						if (bind == null) {
							bind = new StudentBind(student.getId(), bindAccount);
							this.save(bind);
						} else {
							bind.modify(student.getId(), bindAccount);
							this.update(bind);
							bindMap.remove(bind.getBindId());
						}
					}
				}

				// c.处理剩下的bind
				if (bindMap.size() > 0) {
					for (String id : bindMap.keySet()) {
						this.deleteObject(bindMap.get(id));
					}
				}

			}
		}

		// 3.删除多余的班级-学生(已经不在班级列表里面的学生班级学生映射关系)
		if (!oldMap.isEmpty()) {
			List<ClassesStudent> remainList = new ArrayList<ClassesStudent>();
			// The links are copied into a separate list before deleting, so oldMap is not changed
			// while its key set is being iterated.
			for (String studentId : oldMap.keySet()) {
				remainList.add(oldMap.get(studentId));
			}
			for (ClassesStudent cs : remainList) {
				// 删除班级-学生
				this.deleteObject(cs);
				oldMap.remove(cs.getStudentId());
			}
		}
		return studentList;
	}

	@Override
	public List<Student> findStudentListByClassesId(String classesId) {

		List<Student> studentList = new ArrayList<Student>();
		if (classesId != null) {
			List<ClassesStudent> csList = this.findAllByWhere(
					ClassesStudent.class, " classesId=? ",
					new String[] { classesId });
			for (ClassesStudent cs : csList) {
				Student student = this.findById(cs.getStudentId(),
						Student.class);
				studentList.add(student);
			}
		}
		return studentList;
	}

	/**
	 * 根据学生id,查找学生所有的bind
	 */
	@Override
	public List<StudentBind> queryStudentBindByStudentId(String studentId) {
		return this.findAllByWhere(StudentBind.class, " studentId=? ",
				new String[] { studentId }, " id ");
	}
}
