/*
 * Reconciles the server's attendance list for one class and day with the rows stored locally.
 * Existing rows are indexed by atteId, and each returned record is either updated or saved.
 * Whatever is left in the index afterwards is deleted, so the table ends up matching the response
 * while keeping each record's stored isSend flag.
 */
package com.xh.teacher.service.impl;

import android.content.Context;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.bean.StudentAttendance;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.AtteListResult;
import com.xh.teacher.service.IStudentAttendanceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StudentAttendanceServiceImpl extends BaseServiceImpl implements IStudentAttendanceService {

    public StudentAttendanceServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public List<StudentAttendance> dealWithAtteListResult(AtteListResult atteListResult, Date date, String classesId) {
        // The date is formatted as yyyy-MM-dd to match the stored atteDate values. saList is then
        // cleared and reused as the returned list.
        List<StudentAttendance> saList = findAllByWhere(StudentAttendance.class, " atteDate=? and classesId=? ", new String[] { XhDateUtil.formatTime("yyyy-MM-dd", date), classesId });
        Map<String, StudentAttendance> saMap = new HashMap<String, StudentAttendance>();
        for (StudentAttendance sa : saList) {
            saMap.put(sa.getAtteId(), sa);
        }
        saList.clear();
        AtteListResult.ReturnResult[] returnResults = atteListResult.returnResult;
        for (AtteListResult.ReturnResult returnResult : returnResults) {
            StudentAttendance newAtte = new StudentAttendance(returnResult, classesId);
            if (saMap.containsKey(returnResult.atteId)) {
                // isSend is copied from the stored row because newAtte is built from the response
                // alone. Removing the key marks that row as kept. For example, with local A and B
                // and server B and C: B is updated with its old isSend, C is saved, A is deleted,
                // and [B, C] is returned.
                newAtte.setIsSend(saMap.get(returnResult.atteId).getIsSend());
                update(newAtte);
                saMap.remove(returnResult.atteId);
            } else {
                save(newAtte);
            }
            saList.add(newAtte);
        }
        // Records stored locally but no longer returned by the server are deleted
        if (!saMap.isEmpty()) {
            List<StudentAttendance> remainList = new ArrayList<StudentAttendance>();

            // Rows are copied into remainList first, so removing keys from saMap does not change
            // the key set while it is being iterated.
            Set<String> keySet = saMap.keySet();
            for (String key : keySet) {
                remainList.add(saMap.get(key));
            }
            for (StudentAttendance sa : remainList) {
                deleteObject(sa);
                saMap.remove(sa.getAtteId());
            }
        }

        return saList;
    }
}
