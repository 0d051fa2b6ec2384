/*
 * Cookbook-list response; returnResult is an array of BaseCookBookResult records.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class CookBooksResult extends XhResult {

    public BaseCookBookResult[] returnResult;
}
