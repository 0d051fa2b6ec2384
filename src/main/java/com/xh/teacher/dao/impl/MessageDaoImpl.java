/*
 * Replaces locally stored messages and replies with the versions the server returns after a send,
 * and lists the rows still waiting for upload. For a message, the temporary picture files and
 * local row are removed, the server's message is saved, and its likes, replies and pictures are
 * rewritten from the result. The unsubmitted queries select submitStatus "0", oldest first by
 * createTime.
 */
package com.xh.teacher.dao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.dao.impl.BaseDaoImpl;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.MessagePicture;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.dao.IMessageDao;
import com.xh.teacher.db.DBHelper;
import com.xh.teacher.model.AddMessageResult;
import com.xh.teacher.model.MessagePicListResult;
import com.xh.teacher.model.ReplyMessageResult;
import com.xh.teacher.model.UpsMessageResult;
import com.xh.teacher.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * Description:读书通消息DAO接口实现
 */

public class MessageDaoImpl extends BaseDaoImpl implements IMessageDao {

    public MessageDaoImpl(Context context) {
        super(context, DBHelper.ins(context));
    }

    @Override
    public Message dealWithAddMessageResult(AddMessageResult msgResult, Message oldMessage) {
        //删除临时图片文件
        String tempImagePath = oldMessage.getTempPictures();
        // tempPictures holds comma-separated file paths, and each one is deleted before the local
        // row goes.
        if (!TextUtils.isEmpty(tempImagePath)) {//把临时数据删除
            String[] tempImagePaths = tempImagePath.split(",");
            if (tempImagePaths != null) {
                for (String tempImagePath2 : tempImagePaths) {
                    FileUtil.deleteFile(new File(tempImagePath2));
                }
            }
        }
        // The local row is removed by its own id before the server's message is saved from
        // returnResult.
        deleteById(Message.class, oldMessage.getId());  //把临时数据删除

        //保存消息到数据库
        AddMessageResult.ReturnResult returnResult = msgResult.returnResult;
        Message message = new Message(returnResult);
        save(message);

        //保存赞数据
        deleteAllByWhere(UpsMessage.class, " messageId=? ", new String[]{message.getId()});
        if (returnResult.upsList != null) {
            for (UpsMessageResult.ReturnResult modelResult : returnResult.upsList) {
                UpsMessage upsMessage = new UpsMessage(modelResult);
                save(upsMessage);
            }
        }

        //保存回复数据
        deleteAllByWhere(ReplyMessage.class, " messageId=? ", new String[]{message.getId()});
        if (returnResult.replyList != null) {
            for (ReplyMessageResult.ReturnResult modelResult : returnResult.replyList) {
                ReplyMessage replyMessage = new ReplyMessage(modelResult);
                save(replyMessage);
            }
        }

        //保存图片数据
        deleteAllByWhere(MessagePicture.class, " messageId=? ", new String[]{message.getId()});
        if (returnResult.picList != null) {
            for (MessagePicListResult.ReturnResult modelResult : returnResult.picList) {
                // Pictures take the class id and type from the saved message as well as the
                // picture result.
                MessagePicture messagePicture = new MessagePicture(message.getClassesId(), message.getType(), modelResult);
                save(messagePicture);
            }
        }
        return message;
    }

    @Override
    public ReplyMessage dealWithReplyMessageResult(ReplyMessageResult result, ReplyMessage oldReply) {
        //把临时数据删除
        deleteById(ReplyMessage.class, oldReply.getId());

        // Replies have no child rows here, so this is a plain swap of the local reply for the
        // server's.
        ReplyMessage newReplyMessage = new ReplyMessage(result.returnResult);
        save(newReplyMessage);
        return newReplyMessage;
    }

    @Override
    public List<Message> queryUnsubmitMessageList() {
        return findAllByWhere(Message.class, " submitStatus=? ", new String[]{"0"}, " createTime asc ");
    }

    @Override
    public List<ReplyMessage> queryUnsubmitReplyMessageList() {
        return findAllByWhere(ReplyMessage.class, " submitStatus=? ", new String[]{"0"}, " createTime asc ");
    }
}
