/*
 * Response whose returnResult holds one cmu record tying its creator to a message through
 * cmuMessageId, all values as strings.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class CancleUpsMessageResult extends XhResult {

    public static class ReturnResult implements JSONBean {

        public String cmuId; // 主键

        public String cmuCreatorId; // 创建者ID（user的aId）

        public String cmuCreateTime; // 创建时间

        public String cmuMessageId; // 留言ID

    }

    public CancleUpsMessageResult.ReturnResult returnResult;
}
