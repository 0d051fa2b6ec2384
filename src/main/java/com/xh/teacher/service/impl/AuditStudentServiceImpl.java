/*
 * Stores audit-student records from a server result and reads them back per class. dealWith builds
 * and saves one AuditStudent per returned entry without clearing earlier rows. queryStudentList
 * filters on claId and sorts by ascCreateTime descending.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.AuditStudent;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.BaseAuditStudentResult;
import com.xh.teacher.model.GetAuditStudentResult;
import com.xh.teacher.service.IAuditStudentService;

import java.util.List;

public class AuditStudentServiceImpl  extends BaseServiceImpl implements IAuditStudentService{

	public AuditStudentServiceImpl(Context context) {
		super(context, DBHelper.ins(context));
	}


	@Override
	public void dealWith(GetAuditStudentResult getAuditStudentResult) {

		for(BaseAuditStudentResult asr : getAuditStudentResult.returnResult){
			AuditStudent auditstudent = new AuditStudent(asr);
			this.save(auditstudent);
		}


	}

	@Override
	public List<AuditStudent> queryStudentList(String classId) {
		List<AuditStudent> auditStudents = this.findAllByWhere(AuditStudent.class, " claId=?", new String[]{classId}," ascCreateTime desc");

		return auditStudents;
	}

}
