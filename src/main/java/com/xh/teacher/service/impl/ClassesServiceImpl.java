/*
 * Synchronises classes, their teachers and terms between server results and the local database.
 * The list handler deletes stored classes in the school or teacher scope, then saves or updates
 * the returned classes. It then replaces the teacher rows of exactly those classes, using a
 * generated IN clause. The add and update handlers each store one class with its teachers, and the
 * update handler first removes that class's old teacher rows. Terms are only converted and never
 * stored.
 */
package com.xh.teacher.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.db.Condition;
import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.common.util.StringUtil;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.ClassesTeacher;
import com.xh.teacher.bean.Term;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.AddClassResult;
import com.xh.teacher.model.BaseClassResult;
import com.xh.teacher.model.BaseClassTeacherResult;
import com.xh.teacher.model.BaseTermResult;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.model.GetTermListResult;
import com.xh.teacher.model.UpdateClassTeacherResult;
import com.xh.teacher.service.IClassesService;

import java.util.ArrayList;
import java.util.List;

public class ClassesServiceImpl extends BaseServiceImpl implements
IClassesService {

	public ClassesServiceImpl(Context context) {
		super(context, DBHelper.ins(context));
	}

	@Override
	public List<Classes> dealWithClassesListResult(String schoolId,
												   String teacherId, ClassesListResult classesResult) {

		List<Classes> classesList = new ArrayList<Classes>();
		List<ClassesTeacher> teacherList = new ArrayList<ClassesTeacher>();

		List<String> claIds = new ArrayList<String>();
		// Gets one "?" per class, comma separated, for the IN clause below; for three classes it
		// becomes "?,?,?", matched by the three ids in claIds.
		StringBuffer wenIds = new StringBuffer("");

		Condition condition = new Condition();
		// schoolId wins. With a school, every class of that school is removed except rows whose
		// teacherId is "-1". Only when schoolId is empty is the scope one teacher, and with both
		// empty the condition gets no clause.
		if (!TextUtils.isEmpty(schoolId)) {
			condition.addWheres("schoolId=? and teacherId!=?");
			condition.addParams(schoolId);
			condition.addParams("-1");
		} else if (!TextUtils.isEmpty(teacherId)) {
			condition.addWheres("teacherId=?");
			condition.addParams(teacherId);
		}

		this.deleteAllByWhere(Classes.class, condition.getWhereSql(),
				condition.getParams());
		// The delete above has already run, so a null result still clears the scoped classes and
		// returns an empty list.
		if (classesResult != null && classesResult.returnResult != null) {

			for (BaseClassResult returnResult : classesResult.returnResult) {

				Classes cla = new Classes();
				cla.init(schoolId, teacherId, returnResult);

				classesList.add(cla);
				claIds.add(cla.getId());
				if (!TextUtils.isEmpty(wenIds.toString())) {
					wenIds.append(",");
				}
				wenIds.append("?");

				if (returnResult.teacherList != null) {
					for (BaseClassTeacherResult teacherResult : returnResult.teacherList) {
						ClassesTeacher teacher = new ClassesTeacher();
						teacher.init(cla.getId(), teacherResult);
						teacherList.add(teacher);
					}
				}

			}
		}

		if (classesList.size() > 0) {
			this.baseDao.saveOrUpdateList(classesList);
		}

		// Teacher rows are deleted only for classes in this result, and deleting before saving
		// keeps each class from holding both old and new teacher rows.
		if (!TextUtils.isEmpty(wenIds.toString())) {
			String[] ids = new String[claIds.size()];
			claIds.toArray(ids);
			this.baseDao.deleteAllByWhere(ClassesTeacher.class, "claId in ("
					+ wenIds.toString() + ") ", ids);
		}

		if (teacherList.size() > 0) {
			this.baseDao.saveList(teacherList);
		}

		return classesList;
	}

	@Override
	public List<Classes> findClassesList(String schoolId, String teacherId,
			String meta) {

		Condition condition = new Condition();
		if (!TextUtils.isEmpty(schoolId)) {
			condition.addWheres("schoolId=?");
			condition.addParams(schoolId);
		}

		if (!TextUtils.isEmpty(teacherId)) {
			condition.addWheres("teacherId=?");
			condition.addParams(teacherId);
		}

		// The claMeta condition built from the comma-separated meta string is appended after the
		// optional school and teacher filters.
		Condition condition1 = StringUtil.getOrCondition("claMeta", meta, ",");
		
		condition.addWheres(condition1.getWhereSql());
		condition.addParams(condition1.getParamList());

		return this.findAllByWhere(Classes.class, condition.getWhereSql(),
				condition.getParams());
	}

	@Override
	public List<Term> dealWithResult(GetTermListResult result) {


		// A null result or returnResult yields an empty list.
		List<Term>termList =new ArrayList<Term>();

		if(result != null && result.returnResult != null){

			for(BaseTermResult item : result.returnResult){

				Term term=new Term();
				term.init(item);
				termList.add(term);

			}
		}
		return termList;
	}

	@Override
	public Classes dealWithResult(String schoolId, AddClassResult result) {
		List<ClassesTeacher> teacherList = new ArrayList<ClassesTeacher>();
		// Stays null when the result or its returnResult is null, and that null is what the caller
		// receives.
		Classes classes = null;
		if (result != null && result.returnResult != null) {
			classes = new Classes();
			classes.init(schoolId, null, result.returnResult);
			// 保存班级
			this.save(classes);

			if (result.returnResult.teacherList != null) {
				for (BaseClassTeacherResult teacherResult : result.returnResult.teacherList) {
					ClassesTeacher teacher = new ClassesTeacher();
					teacher.init(classes.getId(), teacherResult);
					teacherList.add(teacher);
				}
			}
		}

		if (teacherList.size() > 0) {
			this.baseDao.saveList(teacherList);
		}

		return classes;
	}

	@Override
	public Classes dealWithResult(String schoolId,
			UpdateClassTeacherResult result) {

		List<ClassesTeacher> teacherList = new ArrayList<ClassesTeacher>();
		Classes classes = null;
		if (result != null && result.returnResult != null) {
			classes = new Classes();
			classes.init(schoolId, null, result.returnResult);
			// 保存班级
			this.baseDao.saveOrUpdate(classes);
			// Unlike the add handler, this clears the class's existing teacher rows so the saved
			// list replaces them.
			this.baseDao.deleteAllByWhere(ClassesTeacher.class, "claId=?", new String[]{classes.getId()});

			if (result.returnResult.teacherList != null) {
				for (BaseClassTeacherResult teacherResult : result.returnResult.teacherList) {
					ClassesTeacher teacher = new ClassesTeacher();
					teacher.init(classes.getId(), teacherResult);
					teacherList.add(teacher);
				}
			}
		}

		if (teacherList.size() > 0) {
			this.baseDao.saveList(teacherList);
		}

		return classes;
	}

	@Override
	public List<ClassesTeacher> findTeacherByClassId(String classId) {
		return  this.findAllByWhere(ClassesTeacher.class, "claId=?",new String[]{classId});
	}


}
