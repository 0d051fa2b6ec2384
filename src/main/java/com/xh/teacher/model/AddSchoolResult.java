/*
 * Add-school response; returnResult holds one BaseSchoolResult record.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class AddSchoolResult extends XhResult {

    public BaseSchoolResult returnResult;
}
