/*
 * Class-list response; returnResult is an array of BaseClassResult records.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class ClassesListResult extends XhResult {

    public BaseClassResult[] returnResult;

}
