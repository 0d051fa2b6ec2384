/*
 * Looks up and prunes cached attendance rows, matching atteDate as a yyyy-MM-dd string so only the
 * day part of the Date counts.
 */
package com.xh.teacher.dao.impl;

import android.content.Context;

import com.xh.common.dao.impl.BaseDaoImpl;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.bean.StudentAttendance;
import com.xh.teacher.dao.IStudentAttendanceDao;
import com.xh.teacher.db.DBHelper;

import java.util.Date;
import java.util.List;

/**
 * Description: 考勤数据dao
 */

public class StudentAttendanceDaoImpl extends BaseDaoImpl implements IStudentAttendanceDao {

    public StudentAttendanceDaoImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public List<StudentAttendance> findAttentdance(Date atteDate, String classesId) {
        // Rows must match both the day and the class id.
        return findAllByWhere(StudentAttendance.class, " atteDate=? and classesId=? ",
                new String[]{XhDateUtil.formatTime("yyyy-MM-dd", atteDate), classesId});
    }

    @Override
    public void deleteNotDayAttentdance(Date atteDate) {
        // Every row whose day differs from the given one is deleted across all classes, leaving
        // only that day's attendance.
        deleteAllByWhere(StudentAttendance.class, " atteDate!=? ",
                new String[]{XhDateUtil.formatTime("yyyy-MM-dd", atteDate)});
    }
}
