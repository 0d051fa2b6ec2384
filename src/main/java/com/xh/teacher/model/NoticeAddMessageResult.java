/*
 * Bundles a creator, a class message and an opType string into one bean; unlike most of its
 * siblings, it implements JSONBean directly instead of extending XhResult.
 */
package com.xh.teacher.model;

import com.xh.common.json.JSONBean;

public class NoticeAddMessageResult implements JSONBean {
    public static class Creator implements JSONBean {
        public String aCreateTime, aId, aNickname, aUsername, ahImgLarge, ahImgNormal, ahImgSmall;
    }
    public static class ClassMessage implements JSONBean {
        /**
         * Unlike the class message in NoticeUpsMessageResult, this one also carries cmeContent.
         */
        public String cmClassId, cmCreateTime, cmCreatorId, cmId, cmIsPic, cmRange, cmStatus, cmTitle, cmType, cmeContent;
    }
    public Creator creator;
    public ClassMessage classMessage;
    public String opType;
}
