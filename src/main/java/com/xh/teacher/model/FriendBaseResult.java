/*
 * Friend-lookup response: returnResult holds one account's public profile plus the two relation
 * flags asRelation and isFriendOfTheOther, both strings. FindAccountResult and
 * GetAccountByQCodeResult extend it unchanged.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class FriendBaseResult extends XhResult {

    public static class ReturnResult implements JSONBean {
        public String aCreateTime; // 注册时间

        public String aId; // 用户Id

        public String aNickname; // 昵称

        public String aUnionCode; // 唯一码

        public String aUsername; // 手机号

        public String ahImgLarge; // 大头贴

        public String ahImgNormal; // 中头贴

        public String ahImgSmall; // 小头贴

        public String asRelation; // 好友关系 （0否1是）

        public String isFriendOfTheOther; // 是否对方好友（0否1是）
    }

    public ReturnResult returnResult;
}
