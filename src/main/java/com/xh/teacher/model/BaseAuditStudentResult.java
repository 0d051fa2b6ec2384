/*
 * Audit record linking a student and a class; AuditStudentResult uses it singly and
 * GetAuditStudentResult uses it as an array.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class BaseAuditStudentResult implements JSONBean {
    
    /**
     * The ids and status are boxed Integers, so unboxing one into an int throws if it is null.
     */
    public Integer ascId;
    
    public Integer stuId;
    
    public Integer claId;
    
    public Integer ascStatus;
    
    public String ascCreateTime;
    
    public String ascReason;

    public String shImgLarge; // 大头贴

    public String shImgNormal; // 中头贴

    public String shImgSmall; // 小头贴
    
    public String claName;
    
    public String stuName;
}
