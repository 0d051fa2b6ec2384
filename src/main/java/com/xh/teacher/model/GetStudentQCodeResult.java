/*
 * Response whose returnResult carries one string, the student's stuUnionCode.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class GetStudentQCodeResult extends XhResult {

    public static class ReturnResult implements JSONBean {

        public String stuUnionCode;
    }

    public GetStudentQCodeResult.ReturnResult returnResult;
}
