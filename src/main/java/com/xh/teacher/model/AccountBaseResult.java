/*
 * Response model for account calls: an XhResult whose returnResult carries one account's profile,
 * tokens, bean and level figures, and its bound third-party entries. AccountInfoResult and
 * AccountThirdBindResult extend it without adding fields.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class AccountBaseResult extends XhResult {

    /**
     * One element of ReturnResult.thirds, describing a third-party login tied to the account by
     * its type, open id, status and creation time.
     */
    public static class Third implements JSONBean {

        public String atlCreateTime;

        public String atlOpenId;

        public String atlStatus;

        public String atlType;
    }

    /**
     * Every field is a String, including flags and figures such as aIsChanged, allBeans or
     * levelNumber. Compare flags as strings, for example "1".equals(aIsChanged), and parse numbers
     * before any arithmetic.
     */
    public static class ReturnResult implements JSONBean {
        public String aCreateTime; // 注册时间

        public String aId; // 用户Id

        public String aIsChanged; // 是否修改过密码（0未修改1已修改）

        public String aNickname; // 昵称

        public String aRealname; // 真实姓名

        public String aRongToken; // 融云服务器返回的token

        public String aToken; // Token

        public String aUnionCode; // 唯一码

        public String aUsername; // 手机号

        public String ahImgLarge; // 大头贴

        public String ahImgNormal; // 中头贴

        public String ahImgSmall; // 小头贴

        public String isManager; // 是否审核通过（0审核未通过，1已通过）

        public String teacherId; // 老师Id

        public String schoolId; // 学校Id

        public String type; // 类型（1家长2老师3学校）

        public String noPassword; // 没有登录密码

        public String allBeans; // 总咚咚豆

        public String thisIsRegist; // 当天登陆赠送

        public String thisMonthAllGetBeans; // 当月共获得咚咚豆

        public String thisMonthGetBeans; // 当月上课获得咚咚豆

        public String levelNumber; // 等级数值

        public String levelName; // 等级名

        public String nextLevelNumber; // 下一等级数值

        public String nextLevelName; // 下一等级名

        public String distanceNextLevel; // 距离下一等级差距

        public Third[] thirds; // 绑定的第三方
    }

    public ReturnResult returnResult;
}
