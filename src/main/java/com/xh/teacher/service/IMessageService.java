package com.xh.teacher.service;

import com.xh.common.service.IBaseService;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.MessagePicture;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.bean.User;
import com.xh.teacher.model.GetMessageByIdResult;
import com.xh.teacher.model.MessageListResult;
import com.xh.teacher.model.MessagePicListResult;
import com.xh.teacher.model.ReplyMessageListResult;
import com.xh.teacher.model.UpsMessageListResult;

import java.util.List;
import java.util.Map;

/**
 * 班级消息
 * 
 * @ClassName: IMessageService
 */
public interface IMessageService extends IBaseService {
    /**
     * 删除指定ID的班级消息
     * 
     * @param messageId
     */
    void deleteMessage(String messageId);

    /**
     * 查询班级消息列表
     * 
     * @return
     */
    List<Message> queryMessageList(String classesId, String messageType);

    /**
     * 获取未提交的班级消息
     * 
     * @return
     */
    List<Message> queryUnsubmitMessageList();

    /**
     * 查询指定班级消息的点赞数据
     * 
     * @param messageId
     * @return
     */
    List<UpsMessage> queryUpsMessageList(String messageId);

    /**
     * 查询指定班级消息的图片列表
     * 
     * @param messageId
     * @return
     */
    List<MessagePicture> queryMessagePictureList(String messageId);

    /**
     * 添加消息的同时对其进行本地初始化操作(点赞图标集合赋值)
     * 
     * @param list
     */
    void initMessageInfo(List<Message> list);

    /**
     * Single-message form of initMessageInfo(List). It sets the local like-icon data for one
     * message that is already held as a Message bean. Server results go through the dealWith*
     * methods below instead.
     */
    void initMessageInfo(Message message);

    /**
     * 通过msgId获取点赞用户集合，存入map集合中
     * 
     * @param msgId
     * @return
     */
    Map<String, UpsMessage> getUpsMaps(User user, String msgId);

    /**
     * 查找班级消息下回复的所有评论
     * 
     * @param cmId
     * @return
     */
    List<ReplyMessage> queryReplyMessageList(String cmId);

    /**
     * 查询根评论
     * 
     * @param cmId
     * @return
     */
    List<ReplyMessage> queryRootReplyMessageList(String cmId);

    /**
     * 查询班级消息指定根评论(rootId)的评论列表
     * 
     * @param cmId
     * @param rootId
     * @return
     */
    List<ReplyMessage> queryReplyMessageListByRootId(String cmId, String rootId);

    /**
     * <p>Title: dealWithMessageListResult</p>
     * <p>Description:查询所有班级消息，通过自定义类进行消息处理，存入数据库，并存入集合中</p>
     * 
     * @param messageListResult
     * @return
     */
    List<Message> dealWithMessageListResult(MessageListResult messageListResult, String classesId,
            String createId, String pictureUrl);

    /**
     * <p>Title: dealWithMessageResult</p>
     * <p>Description:通过根据ID查询班级消息，通过自定义类进行消息处理，存入数据库</p>
     * 
     * @param returnResult
     * @param createId
     * @return
     */
    Message dealWithMessageResult(GetMessageByIdResult.ReturnResult returnResult, String createId);

    /**
     * <p>Title: dealWithMessagePicListResult</p>
     * <p>Description:查询班级消息图片,并存入集合中</p>
     * 
     * @param messagePicListResult
     * @param cmId
     * @return
     */
    List<MessagePicture> dealWithMessagePicListResult(MessagePicListResult messagePicListResult,
            String cmId);

    /**
     * <p>Title: dealWithUpsMessageListResult</p>
     * <p>Description:查询各个消息通过自定义类进行数据处理，存入数据库，并存入数据库中和集合中（图标顺序服务端排好序）</p>
     * 
     * @param upsMessageListResult
     * @param cmId
     * @return
     */
    List<UpsMessage> dealWithUpsMessageListResult(UpsMessageListResult upsMessageListResult,
            String cmId);

    /**
     * <p>Title: dealWithReplyMessageListResult</p>
     * <p>Description:查询指定班级消息下回复的所有评论并存入集合中</p>
     * 
     * @param replyMessageListResult
     * @param cmId
     * @return
     */
    List<ReplyMessage> dealWithReplyMessageListResult(
            ReplyMessageListResult replyMessageListResult, String cmId);

}
