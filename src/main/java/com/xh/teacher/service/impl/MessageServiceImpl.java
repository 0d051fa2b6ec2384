/*
 * Local cache of class feed messages and their likes (ups), replies and pictures, kept in four
 * tables linked by messageId. The dealWith* methods take server results, delete the cached rows
 * they replace and save fresh ones. The query methods read rows back in a fixed order, and
 * initMessageInfo attaches the child lists to a Message. Messages whose submitStatus is not "1"
 * get empty like and reply lists, and their pictures are built from the comma-separated
 * tempPictures text. getUpsMaps merges stored likes with pending like and unlike operations from
 * HideData so the result also reflects actions not yet sent.
 */
package com.xh.teacher.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.service.impl.BaseServiceImpl;
import com.xh.common.util.StringUtil;
import com.xh.teacher.bean.HideData;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.MessagePicture;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.bean.User;
import com.xh.teacher.dao.IHideDataDao;
import com.xh.teacher.dao.IMessageDao;
import com.xh.teacher.dao.impl.HideDataDaoImpl;
import com.xh.teacher.dao.impl.MessageDaoImpl;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.GetMessageByIdResult;
import com.xh.teacher.model.MessageListResult;
import com.xh.teacher.model.MessagePicListResult;
import com.xh.teacher.model.ReplyMessageListResult;
import com.xh.teacher.model.ReplyMessageResult;
import com.xh.teacher.model.UpsMessageListResult;
import com.xh.teacher.model.UpsMessageResult;
import com.xh.teacher.service.IMessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息 service 实现
 */
public class MessageServiceImpl extends BaseServiceImpl implements IMessageService {
    /**
     * Used only for the unsubmitted-message query.
     */
    private IMessageDao messageDao;
    private IHideDataDao hideDataDao;
    public MessageServiceImpl(Context context) {
        super(context, DBHelper.ins(context));
        messageDao = new MessageDaoImpl(context);
        hideDataDao = new HideDataDaoImpl(context);
    }


    @Override
    public void initMessageInfo(List<Message> messageList){
        // A null list is ignored; each element is filled in place by the single-message overload.
        if(messageList!=null){
            for(Message message:messageList) {
                initMessageInfo(message);
            }
        }
    }

    @Override
    public void initMessageInfo(Message message) {
        // Submitted messages load their likes, root replies and pictures from the cached child
        // tables.
        if("1".equals(message.getSubmitStatus())){
            List<UpsMessage> upsList = queryUpsMessageList(message.getId());
            message.setUpsList(upsList);
            List<ReplyMessage> rootReplyList = queryRootReplyMessageList(message.getId());
            message.setRootReplyList(rootReplyList);
            List<MessagePicture> pictureList = queryMessagePictureList(message.getId());
            message.setPictureList(pictureList);
        }else{
            List<UpsMessage> upsList = new ArrayList<>();
            message.setUpsList(upsList);
            List<ReplyMessage> rootReplyList = new ArrayList<>();
            message.setRootReplyList(rootReplyList);
            //将正文内容中的临时图片信息转换为MessagePicture列表
            List<MessagePicture> pictureList = new ArrayList<>();
            String tempPictures = message.getTempPictures();
            if(!TextUtils.isEmpty(tempPictures)){
                // Example: "a.jpg,b.jpg" yields two MessagePicture objects for this message, in
                // string order. Nothing is saved; the list only lives on the Message object.
                String[] tempPictureArr = tempPictures.split(",");
                if(tempPictureArr!=null){
                    for(String tempPicture:tempPictureArr){
                        pictureList.add(new MessagePicture(tempPicture,message.getId()));
                    }
                }
            }
            message.setPictureList(pictureList);
        }
    }

    /**
     * Removes the message row and every like, reply and picture row that carries its messageId.
     */
    @Override
    public void deleteMessage(String messageId) {
        // 删除消息本体
        deleteById(Message.class,messageId);
        // 删除相关赞信息
        deleteAllByWhere(UpsMessage.class," messageId=? ",new String[]{messageId});
        // 删除相关评论信息
        deleteAllByWhere(ReplyMessage.class," messageId=? ",new String[]{messageId});
        // 删除相关图片信息
        deleteAllByWhere(MessagePicture.class," messageId=? ",new String[]{messageId});
    }

    @Override
    public List<Message> dealWithMessageListResult(MessageListResult messageListResult,String refreshType,String classId, String type) {
        // 如果是刷新首页信息，则删除原有缓存消息（已提交到服务器的消息）
        // 如果按照type为标准进行分类显示，则需要在刷新前判断type对应的消息类型，如果是所有动态，则按照classId进行刷新，如果不是，则按照classId和type进行刷新
        if("1".equals(refreshType)&&"1".equals(refreshType)){
            // Reached only when refreshType is "1". An empty type clears every submitted message
            // of the class and all of the class's pictures. Otherwise only rows of that type are
            // cleared. Messages whose submitStatus is not "1" survive the refresh.
            if(TextUtils.isEmpty(type)){
                deleteAllByWhere(Message.class," classesId=? and submitStatus=? ",new String[]{classId,"1"});
                deleteAllByWhere(MessagePicture.class," classesId=? ",new String[]{classId});
            }else{
                deleteAllByWhere(Message.class," classesId=? and type=? and submitStatus=? ",new String[]{classId,type,"1"});
                deleteAllByWhere(MessagePicture.class," classesId=? and type=? ",new String[]{classId,type});
            }
        }
        List<Message> messageList = new ArrayList<>();
        List<UpsMessage> upsList = new ArrayList<>();
        List<ReplyMessage> replyList = new ArrayList<>();
        List<MessagePicture> pictureList = new ArrayList<>();
        MessageListResult.ReturnResult[] returnResults = messageListResult.returnResult;
        for(MessageListResult.ReturnResult returnResult:returnResults){
            Message message = new Message(returnResult);
            messageList.add(message);
            // 删除根据messageId删除相应的赞信息列表
            deleteAllByWhere(UpsMessage.class," messageId=? ",new String[]{message.getId()});
            if(returnResult.upsList!=null){
                for(UpsMessageResult.ReturnResult upsReturnResult:returnResult.upsList){
                    UpsMessage upsMessage = new UpsMessage(upsReturnResult);
                    upsList.add(upsMessage);
                }
            }
            // 根据messageId删除相应的评论信息列表
            deleteAllByWhere(ReplyMessage.class," messageId=? ",new String[]{message.getId()});
            if(returnResult.replyList!=null){
                for(ReplyMessageResult.ReturnResult replyMessageResult:returnResult.replyList){
                    ReplyMessage replyMessage = new ReplyMessage(replyMessageResult);
                    replyList.add(replyMessage);
                }
            }
            // 根据messageID删除相应的图片信息列表
            deleteAllByWhere(MessagePicture.class," messageId=? ",new String[]{message.getId()});
            if(returnResult.picList!=null){
                for(MessagePicListResult.ReturnResult messagePicListResult:returnResult.picList){
                    // Each picture copies classesId and type from its message, which is what the
                    // class- and type-scoped picture deletes above match on.
                    MessagePicture picture = new MessagePicture(message.getClassesId(),message.getType(),messagePicListResult);
                    pictureList.add(picture);
                }
            }
        }
        // 分别保存消息列表、赞信息列表、评论信息列表、图片信息列表
        saveList(messageList);
        saveList(upsList);
        saveList(replyList);
        saveList(pictureList);
        // Returns only the messages from this server result, not merged with rows already cached.
        return messageList;
    }

    @Override
    public Message dealWithMessageResult(GetMessageByIdResult.ReturnResult returnResult, String messageId) {
        // 删除原有缓存的该条消息，并保存新消息
        deleteById(Message.class,messageId);
        // Unlike the list version, every row here is saved one by one as soon as it is built.
        Message message = new Message(returnResult);
        save(message);
        // 删除根据messageId删除相应的赞信息列表
        deleteAllByWhere(UpsMessage.class," messageId=? ",new String[]{message.getId()});
        // The child deletes use the id taken from the server result, while the message delete
        // above used the messageId argument.
        if(returnResult.upsList!=null){
            for(UpsMessageResult.ReturnResult upsReturnResult:returnResult.upsList){
                UpsMessage upsMessage = new UpsMessage(upsReturnResult);
                save(upsMessage);
            }
        }
        // 根据messageId删除相应的评论信息列表
        deleteAllByWhere(ReplyMessage.class," messageId=? ",new String[]{message.getId()});
        if(returnResult.replyList!=null){
            for(ReplyMessageResult.ReturnResult replyMessageResult:returnResult.replyList){
                ReplyMessage replyMessage = new ReplyMessage(replyMessageResult);
                save(replyMessage);
            }
        }
        // 根据messageID删除相应的图片信息列表
        deleteAllByWhere(MessagePicture.class," messageId=? ",new String[]{message.getId()});
        if(returnResult.picList!=null){
            for(MessagePicListResult.ReturnResult messagePicListResult:returnResult.picList){
                MessagePicture picture = new MessagePicture(message.getClassesId(),message.getType(),messagePicListResult);
                save(picture);
            }
        }
        return message;
    }

    @Override
    public List<MessagePicture> dealWithMessagePicListResult(MessagePicListResult messagePicListResult, String messageId) {
        // All cached pictures for the message are replaced by the server list.
        deleteAllByWhere(MessagePicture.class," messageId=? ",new String[]{messageId});
        List<MessagePicture> pictureList = new ArrayList<>();
        MessagePicListResult.ReturnResult[] returnResults = messagePicListResult.returnResult;
        // classesId and type are copied from the cached message, so that message must already be
        // in the database.
        Message message = findById(messageId,Message.class);
        for(MessagePicListResult.ReturnResult returnResult:returnResults){
            MessagePicture picture = new MessagePicture(message.getClassesId(),message.getType(),returnResult);
            save(picture);
            pictureList.add(picture);
        }
        return pictureList;
    }

    @Override
    public List<UpsMessage> dealWithUpsMessageListResult(UpsMessageListResult upsMessageListResult, String messageId) {
        // All cached likes for the message are replaced; a null array leaves none.
        deleteAllByWhere(UpsMessage.class," messageId=? ",new String[]{messageId});
        List<UpsMessage> upsList = new ArrayList<>();
        UpsMessageResult.ReturnResult[] returnResults = upsMessageListResult.returnResult;
        if(returnResults!=null){
            for(UpsMessageResult.ReturnResult returnResult:returnResults){
                UpsMessage upsMessage = new UpsMessage(returnResult);
                save(upsMessage);
                upsList.add(upsMessage);
            }
        }
        return upsList;
    }

    @Override
    public List<ReplyMessage> dealWithReplyMessageListResult(ReplyMessageListResult replyMessageListResult, String messageId) {
        // Only submitted replies (submitStatus "1") are deleted, so replies still waiting to be
        // sent stay cached next to the fresh list.
        deleteAllByWhere(ReplyMessage.class," messageId=? and submitStatus=? ",new String[]{messageId,"1"});
        List<ReplyMessage> replyList = new ArrayList<>();
        ReplyMessageResult.ReturnResult[] returnResults = replyMessageListResult.returnResult;
        if(returnResults!=null){
            for(ReplyMessageResult.ReturnResult returnResult:returnResults){
                ReplyMessage replyMessage = new ReplyMessage(returnResult);
                save(replyMessage);
                replyList.add(replyMessage);
            }
        }
        return replyList;
    }

    @Override
    public List<Message> queryMessageList(String classId,String type) {
        // Newest first by createTime; an empty type returns every type in the class.
        return TextUtils.isEmpty(type)?findAllByWhere(Message.class," classesId=? ",new String[]{classId}," createTime desc "):findAllByWhere(Message.class," classesId=? and type=? ",new String[]{classId,type}," createTime desc ");
    }

    @Override
    public List<Message> queryUnsubmitMessageList() {
        return messageDao.queryUnsubmitMessageList();
    }

    @Override
    public List<MessagePicture> queryMessagePictureList(String messageId) {
        // Pictures come back in ascending mporder.
        return findAllByWhere(MessagePicture.class," messageId=? ",new String[]{messageId}," mporder asc ");
    }

    @Override
    public List<UpsMessage> queryUpsMessageList(String messageId) {
        // Likes come back in descending id order.
        return findAllByWhere(UpsMessage.class," messageId=? ",new String[]{messageId}," id desc ");
    }

    @Override
    public List<ReplyMessage> queryReplyMessageList(String messageId) {
        return findAllByWhere(ReplyMessage.class," messageId=? ",new String[]{messageId}," id desc ");
    }

    @Override
    public List<ReplyMessage> queryRootReplyMessageList(String messageId) {
        return findAllByWhere(ReplyMessage.class," messageId=? and rootId=? ",new String[]{messageId,""}," id desc ");
    }

    @Override
    public List<ReplyMessage> queryReplyMessageListByRootId(String messageId, String rootId) {
        // Replies within one thread come back oldest first by id, the opposite of the other reply
        // queries.
        return findAllByWhere(ReplyMessage.class," messageId=? and rootId=? ",new String[]{messageId,rootId}," id asc ");
    }

    @Override
    public Map<String,UpsMessage> getUpsMaps(User currentUser,String messageId) {
        List<UpsMessage> upsList = queryUpsMessageList(messageId);
        // Keyed by userId. When one user has several likes, the later entry in id-descending
        // order, the one with the lower id, overwrites the earlier one.
        Map<String,UpsMessage> idMaps = new HashMap<>();
        for(UpsMessage upsMessage:upsList){
            idMaps.put(upsMessage.getUserId(),upsMessage);
        }
        //  判断用户是否存在赞的记录
        boolean isHave = false;
        if(idMaps.containsKey(currentUser.getId())){
            isHave = true;
        }
        // Matches pending operations on this message that are marked isParentSubmit "1" and
        // submitStatus "0".
        String unsubmitWhere = " entryType=? and entryId=? and operateType=? and isParentSubmit=? and submitStatus=?";
        // 未提交的赞
        List<HideData> hasSubmitUps = findAllByWhere(HideData.class,unsubmitWhere,new String[]{"message",messageId,"ups","1","0"});
        // 未提交的取消赞
        List<HideData> hasSubmitCanclUps = findAllByWhere(HideData.class,unsubmitWhere,new String[]{"message",messageId,"cancle_ups","1","0"});
        // Example: the user already likes the message and has 1 pending like and 2 pending
        // unlikes, so the like is removed. Equal counts keep it.
        if(isHave){
            // 如果当前用户存在于list中,并且未提交的赞的条数小于未提交的取消赞，则该用户取消赞（去掉）
            if(hasSubmitUps.size()<hasSubmitCanclUps.size()) idMaps.remove(currentUser.getId());
            // 否则该用户仍为赞
        }else{
            // 如果当前用户不存在于list中,并且未提交的赞的条数大于未提交的取消赞，则该用户新赞（增加）
            if(hasSubmitUps.size()>hasSubmitCanclUps.size()){
                // Example: the user has no stored like and has 2 pending likes and 1 pending
                // unlike, so a like is made up using the createTime of the last row in the
                // pending-like list.
                UpsMessage newUpsMessage = new UpsMessage(currentUser, StringUtil.getUnicodeCheck(context),messageId,hasSubmitUps.get(hasSubmitUps.size()-1).getCreateTime());
                idMaps.put(newUpsMessage.getUserId(),newUpsMessage);
            }
        }
        return idMaps;
    }
}
