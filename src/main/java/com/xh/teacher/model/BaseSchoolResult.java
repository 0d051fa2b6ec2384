package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

/**
 * The same school fields repeat in InstitutionBaseResult.ReturnResult, so keep both in step.
 */
public class BaseSchoolResult implements JSONBean {
    
    public String schId; // 学校Id

    public String schName; // 学校名

    public String schType; // 类型（1中学，2小学，3幼儿园，4艺术于体育培训 5教育）

    public String schProvinceId; // 省Id

    public String schProvinceName; // 省名

    public String schCityId; // 市Id

    public String schCityName; // 市名

    public String schDistinctId; // 区Id

    public String schDistinctName; // 区名

    public String schQCode; // 学校二维码

}
