/*
 * One teacher entry nested in BaseClassResult.teacherList, all values as strings.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class BaseClassTeacherResult implements JSONBean {
    
    public String mainTeacher;

    public String sfId;

    public String sfName;
}
