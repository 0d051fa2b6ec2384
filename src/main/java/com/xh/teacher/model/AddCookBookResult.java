/*
 * Add-cookbook response; returnResult holds one BaseCookBookResult entry.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class AddCookBookResult extends XhResult {

    public BaseCookBookResult returnResult;
}
