package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

/**
 * Teacher record returned as arrays by CancelEmployeeToTeacherResult and
 * DeleteSchoolTeacherResult. It combines account profile fields with sf-prefixed ids and an
 * atlOpenId string.
 */
public class BaseTeacherResult implements JSONBean {
    
    public String aId; // 用户Id

    public String aNickname; // 昵称

    public String aRealname; // 真实姓名

    public String aUsername; // 手机号

    public String ahImgLarge; // 大头贴

    public String ahImgNormal; // 中头贴

    public String ahImgSmall; // 小头贴
    
    public String type;
    
    public String sfId;
    
    public String sfName;
    
    public String atlOpenId;
}
