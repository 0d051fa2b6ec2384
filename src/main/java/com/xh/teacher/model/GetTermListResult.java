/*
 * Term-list response; returnResult is an array of BaseTermResult pairs.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class GetTermListResult extends XhResult {

    public BaseTermResult[] returnResult;
}
