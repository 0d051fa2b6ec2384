package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

/**
 * Here isManager means principal or admin. In AccountBaseResult the same name means review status.
 */
public class BaseManagerResult implements JSONBean {

    public String aCreateTime; // 注册时间

    public String aId; // 用户Id

    public String aNickname; // 昵称

    public String aRealname; // 真实姓名

    public String aUnionCode; // 唯一码

    public String aUsername; // 手机号

    public String ahImgLarge; // 大头贴

    public String ahImgNormal; // 中头贴

    public String ahImgSmall; // 小头贴

    public String isManager; // 是否校长或者管理（0否，1是）

    public String teacherId; // 老师Id（主键）

    public String schoolId; // 学校Id

    public String type; // 类型（1家长2老师3学校）

}
