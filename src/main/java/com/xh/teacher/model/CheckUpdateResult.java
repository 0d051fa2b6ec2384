/*
 * Update-check response: returnResult describes one app version, its notes and download location.
 * Flags arrive as strings, so compare avIsMust with "2", not the number 2.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class CheckUpdateResult extends XhResult {

    public static class ReturnResult implements JSONBean {
        public String avCode; // 版本号

        public String avCreateTime; // 新更新时间

        public String avId; // 主键id

        public String avIsMust; // 是否必须更新（0不更新，1更新当前，2强制更新）

        public String avRemark; // 更新内容

        public String avType; // 应用类型 （apk）

        public String avUrl; // 应用位置

    }

    public CheckUpdateResult.ReturnResult returnResult;

}
