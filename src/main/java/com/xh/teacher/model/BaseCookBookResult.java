/*
 * Cookbook record used by AddCookBookResult and CookBooksResult; dates and image are strings.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class BaseCookBookResult implements JSONBean {

    public String arId;

    public String schoolId;

    public String start_date;

    public String end_date;

    public String img;
}
