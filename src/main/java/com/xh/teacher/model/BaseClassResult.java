/*
 * Class record shared by AddClassResult and ClassesListResult, with dates, codes, counts and
 * schedule times kept as strings and the class's teachers nested in teacherList.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class BaseClassResult implements JSONBean {

    public String claId;

    public String claSchoolName;

    public String claStartDate;

    public String claEndDate;

    public String claName;

    public String claMeta;

    public String claQCode;
    
    public String hasCurr;
    
    public String currStartTime;
    
    public String currEndTime;
    
    public String cladReadingCount;

    public BaseClassTeacherResult[] teacherList;
}
