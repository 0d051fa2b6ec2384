/*
 * Keeps one day's student leave records and serves them as a lookup by student id.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.teacher.bean.StudentLeave;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.service.IStudentLeaveService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentLeaveServiceImpl extends BaseServiceImpl implements IStudentLeaveService {

    public StudentLeaveServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public void deleteNoDate(String leaveDate) {
        // Deletes every StudentLeave row whose leaveDate differs from the given one, leaving only
        // that date's records.
        deleteAllByWhere(StudentLeave.class, " leaveDate!=? ", new String[]{leaveDate});
    }

    @Override
    public Map<String, StudentLeave> getDateLeaveMap(String leaveDate) {
        Map<String, StudentLeave> leaveMap = new HashMap<String, StudentLeave>();
        List<StudentLeave> leaveList = findAllByWhere(StudentLeave.class, " leaveDate=? ", new String[]{leaveDate});
        if (leaveList != null && leaveList.size() > 0) {
            for (StudentLeave leave : leaveList) {
                // The map is keyed by stuId; if a student has more than one row for the date, the
                // last one read wins. No rows give an empty map, never null.
                leaveMap.put(leave.getStuId(), leave);
            }
        }
        return leaveMap;
    }
}
