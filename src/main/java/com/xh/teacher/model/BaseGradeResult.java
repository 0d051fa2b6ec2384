/*
 * Grade id and name pair, listed by GetGradeListResult.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class BaseGradeResult implements JSONBean {

    public String gradeId;

    public String gradeName;

}
