/*
 * Check-in response: returnResult gives bean totals, the streak count and today's and tomorrow's
 * figures. It also holds checkInList, with one CheckDate per recorded check-in time.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class CheckInResult extends XhResult {

    public static class CheckDate implements JSONBean {

        public String ciCreateTime; // 签到时间

    }

    public static class ReturnResult implements JSONBean {

        public String allBeans; // 咚咚豆

        public String continuousNumber; // 连续签到天数

        public String isTodayCheckIn; // 是否签到（0否，1是）

        public String todayGetBeans; // 今天签到获得

        public String tomorrowCanGet; // 明天签到

        public CheckInResult.CheckDate[] checkInList;
    }

    public CheckInResult.ReturnResult returnResult;

}
