/*
 * Term id and name pair, listed by GetTermListResult.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class BaseTermResult implements JSONBean {

    public String termId;

    public String termName;

}
