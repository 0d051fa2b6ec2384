/*
 * Response carrying only whether today's check-in exists, as the string isTodayCheckIn.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class CheckInResultResult extends XhResult {

    public static class ReturnResult implements JSONBean {
        public String isTodayCheckIn; // 今日是否签到
    }

    public CheckInResultResult.ReturnResult returnResult;

}
