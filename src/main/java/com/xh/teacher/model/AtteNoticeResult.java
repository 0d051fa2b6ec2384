/*
 * Attendance-notice response; each returnResult entry names a student and attendance record
 * alongside an errorMsg string for that entry.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class AtteNoticeResult extends XhResult {

    public static class ReturnResult implements JSONBean {
        public String atteId;

        public String errorMsg;

        public String stuId;

        public String stuName;

        public String stuNickname;

    }

    public AtteNoticeResult.ReturnResult[] returnResult;
}
