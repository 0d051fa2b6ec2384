/*
 * Add-class response; returnResult holds one class in BaseClassResult form.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class AddClassResult extends XhResult {
    
    public BaseClassResult returnResult;
}
