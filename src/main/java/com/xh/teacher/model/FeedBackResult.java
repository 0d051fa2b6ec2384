/*
 * Feedback response whose record fields sit directly on the class rather than in a returnResult;
 * the ids and client type are boxed Integers.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;

public class FeedBackResult extends XhResult {

    public Integer reId; // 意见反馈ID

    public Integer reAccountId; // 用户ID

    public Integer reClientType; // 客户端类型（1教师端，2家长端，3后端，4后台）

    public String reCreateTime; // 创建时间

    public String reContent; // 意见内容

}
