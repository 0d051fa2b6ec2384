/*
 * Attendance-list response: each returnResult entry pairs a student's ids, names and three picture
 * sizes with an attendance record's date, id and result, all as strings.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class AtteListResult extends XhResult {

    public static class ReturnResult implements JSONBean {
        public String atteDate;

        public String atteId;

        public String atteResult;

        public String attekgIsFirst;

        public String shImgLarge; // 大头贴

        public String shImgNormal; // 中头贴

        public String shImgSmall; // 小头贴

        public String stuId;

        public String stuName;

        public String stuNickname;

    }

    public AtteListResult.ReturnResult[] returnResult;
}
