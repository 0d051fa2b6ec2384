package com.xh.teacher.dao;

import com.xh.common.dao.IBaseDao;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.model.AddMessageResult;
import com.xh.teacher.model.ReplyMessageResult;

import java.util.List;

/**
 * Description:读书通消息DAO接口定义
 */

public interface IMessageDao extends IBaseDao {

    /**
     * 保存消息信息到本地
     * @param msgResult 从服务器发送成功后服务器端返回保存的消息信息
     * @param oldMessage 本地需要删除的消息
     * @return return 本地保存的消息对象
     */
    public Message dealWithAddMessageResult(AddMessageResult msgResult, Message oldMessage);

    /**
     * 保存回复信息到本地
     * @param result 从服务器发送成功后服务器端返回保存回复信息
     * @param oldReply 本地需要删除的回复信息
     * @return 本地保存的回复信息
     */
    public ReplyMessage dealWithReplyMessageResult(ReplyMessageResult result, ReplyMessage oldReply);

    /**
     * 查询所有未上传的消息列表
     * @return 消息列表
     */
    public List<Message> queryUnsubmitMessageList();

    /**
     * 查询所有未上传的回复信息列表
     * @return 回复信息列表
     */
    public List<ReplyMessage> queryUnsubmitReplyMessageList();
}
