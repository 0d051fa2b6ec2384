/*
 * Models one reply or like on a message, stored in tb_reply_message together with the creator's
 * and the target's display data. The local constructor builds an unsent comment from the current
 * user, an optional reply being answered and the current clock; it marks submitStatus "0". The
 * server constructor copies a ReplyMessageResult.ReturnResult, normalises its type and time, and
 * marks submitStatus "1". The two paths differ in id source: the local path uses unionCheck as id,
 * while the server path uses cmcId. For the remaining fields the class is a plain ORM bean with
 * getters and setters.
 */
package com.xh.teacher.bean;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.util.XhDateUtil;
import com.xh.teacher.model.ReplyMessageResult;

import java.sql.Timestamp;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 动态的回复、评论或点赞
 * 提交状态表示是否成功提交到服务器
 */
@Table(name = "tb_reply_message")
public class  ReplyMessage{

	/**
	 * Key column "id". A locally created reply takes the unionCheck string as its id; a reply from
	 * the server takes cmcId.
	 */
	@Id(column = "id")
	private String id;//动态评论ID
	private String messageId;//动态ID
	/**
	 * Shared by every reply in one thread; it is passed in unchanged by the local constructor.
	 */
	private String rootId; //根目录ID

	/**
	 * Id of the reply being answered. It stays null when the local constructor gets no toReply.
	 */
	private String parentId;
	private String targetAccountId;//目标用户id，
	
	private String creatorId; //当前用户Id

	private String content; //回复内容
	
	
	private String replyType;//评论类型（0-评论，1-点赞）
	private String status;  //记录状态：0-正常，1-删除
	private String createTime;  
	private String creatorUsername;
	private String creatorNickname;
	private String creatorHeadImgSmall;
	private String creatorHeadImgNormal;
	private String creatorHeadImgLarge;
	private String targetUsername;
	private String targetNickname;
	private String targetHeadImgSmall;
	private String targetHeadImgNormal;
	private String targetHeadImgLarge;
	/**
	 * Stored as a String. The local constructor starts it at "0" and the server constructor uses
	 * "1"; "2" is set only by outside code through setSubmitStatus.
	 */
	private String submitStatus; //0-没有提交  1-提交成功  2-提交失败
	
	/**
	 * Holds the caller's code for a locally made reply and "" for a reply built from the server.
	 */
	private String unionCheck;//未入园审核时返还编码
	
	public ReplyMessage(){
		
	}
	/**
	 * Builds a new comment as the given user. replyType is always "0" here, so this path never
	 * produces a like. The same unionCheck string is used both as the id and as unionCheck.
	 */
	public ReplyMessage(Activity activity,User user, String messageId, String rootId,ReplyMessage toReply, String content,String unionCheck){
		Date time = new Date();
		this.id = unionCheck;				//ID
		this.messageId = messageId;			//动态ID
		
		this.rootId = rootId;				//从最上级留言到当前的留言ID
		this.creatorId = user.getId();	//创建人
		this.content = content;						//内容
		this.replyType = "0";					//评论类型（0-评论，1-点赞）
		this.status = "0";					//是否删除（0-否，1-是）
		// Takes the local clock in the same text pattern the server constructor produces, so times
		// from both paths have one format.
		this.createTime = XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", time);
		this.creatorUsername = user.getName();
		this.creatorNickname = user.getNickName();
		this.creatorHeadImgSmall = user.getImageSmallPath();
		this.creatorHeadImgNormal = user.getImageNormalPath();
		this.creatorHeadImgLarge = user.getImageLargePath();

		// parentId, targetAccountId and the target* fields are filled only when answering another
		// reply. With a null toReply they all stay null. toReply's private creator fields are read
		// directly, which works because it is the same class.
		if(toReply!=null){
		this.parentId = toReply.getId();
		this.targetAccountId = toReply.getCreatorId();
		this.targetUsername = toReply.creatorUsername;
		this.targetNickname = toReply.creatorNickname;
			
		this.targetHeadImgSmall = toReply.creatorHeadImgSmall;
		this.targetHeadImgNormal = toReply.creatorHeadImgNormal;
		this.targetHeadImgLarge = toReply.creatorHeadImgLarge;
		}
	
		
		this.submitStatus = "0"; //提交状态   0-没有提交
		this.unionCheck = unionCheck;
	}
	/**
	 * Everything except replyType, createTime, submitStatus and unionCheck is copied unchanged
	 * from the result.
	 */
	public ReplyMessage(ReplyMessageResult.ReturnResult  result){
		
		this.id = result.cmcId;				//ID
		this.messageId = result.cmcMessageId;			//动态ID
		this.rootId = result.cmcRootId;				//从最上级留言到当前的留言ID
		this.parentId = result.cmcParentId;
		this.targetAccountId = result.cmcTargetAccountId;//目标用户id，
		this.creatorId = result.cmcCreatorId;	//创建人
		this.content = result.cmcContent;						//内容
		// A null or empty cmcType falls back to "0" (comment), so "" gives "0" and "1" stays "1".
		this.replyType = TextUtils.isEmpty(result.cmcType)?"0":result.cmcType;					//评论类型（0-评论，1-点赞）
		this.status = result.cmcStatus;					//是否删除（0-否，1-是）
		
		// Timestamp.valueOf needs text like yyyy-mm-dd hh:mm:ss with optional fractional seconds.
		// A null or malformed cmcCreateTime throws IllegalArgumentException and aborts
		// construction. The parsed value is re-formatted through its milliseconds into a pattern
		// that has no fraction-of-second field.
		this.createTime = XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", Timestamp.valueOf(result.cmcCreateTime).getTime());
		
		this.creatorUsername = result.cmcCreatorUsername;
		this.creatorNickname = result.cmcCreatorNickname;
		this.creatorHeadImgSmall = result.cmcCreatorHeadImgSmall;
		this.creatorHeadImgNormal = result.cmcCreatorHeadImgNormal;
		this.creatorHeadImgLarge = result.cmcCreatorHeadImgLarge;
		this.targetUsername = result.cmcTargetUsername;
		this.targetNickname = result.cmcTargetNickname;

		this.targetHeadImgSmall = result.cmcTargetHeadImgSmall;
		this.targetHeadImgNormal = result.cmcTargetHeadImgNormal;
		this.targetHeadImgLarge = result.cmcTargetHeadImgLarge;
		
		// A reply that came from the server counts as already submitted.
		this.submitStatus = "1"; //提交状态   1-提交成功
		
		// Set to an empty string rather than null, so server-built replies never carry a null
		// unionCheck.
		this.unionCheck="";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTargetAccountId() {
		return targetAccountId;
	}

	public void setTargetAccountId(String targetAccountId) {
		this.targetAccountId = targetAccountId;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyType() {
		return replyType;
	}

	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreatorUsername() {
		return creatorUsername;
	}

	public void setCreatorUsername(String creatorUsername) {
		this.creatorUsername = creatorUsername;
	}

	public String getCreatorNickname() {
		return creatorNickname;
	}

	public void setCreatorNickname(String creatorNickname) {
		this.creatorNickname = creatorNickname;
	}

	public String getCreatorHeadImgSmall() {
		return creatorHeadImgSmall;
	}

	public void setCreatorHeadImgSmall(String creatorHeadImgSmall) {
		this.creatorHeadImgSmall = creatorHeadImgSmall;
	}

	public String getCreatorHeadImgNormal() {
		return creatorHeadImgNormal;
	}

	public void setCreatorHeadImgNormal(String creatorHeadImgNormal) {
		this.creatorHeadImgNormal = creatorHeadImgNormal;
	}

	public String getCreatorHeadImgLarge() {
		return creatorHeadImgLarge;
	}

	public void setCreatorHeadImgLarge(String creatorHeadImgLarge) {
		this.creatorHeadImgLarge = creatorHeadImgLarge;
	}

	public String getTargetUsername() {
		return targetUsername;
	}

	public void setTargetUsername(String targetUsername) {
		this.targetUsername = targetUsername;
	}

	public String getTargetNickname() {
		return targetNickname;
	}

	public void setTargetNickname(String targetNickname) {
		this.targetNickname = targetNickname;
	}

	public String getTargetHeadImgSmall() {
		return targetHeadImgSmall;
	}

	public void setTargetHeadImgSmall(String targetHeadImgSmall) {
		this.targetHeadImgSmall = targetHeadImgSmall;
	}

	public String getTargetHeadImgNormal() {
		return targetHeadImgNormal;
	}

	public void setTargetHeadImgNormal(String targetHeadImgNormal) {
		this.targetHeadImgNormal = targetHeadImgNormal;
	}

	public String getTargetHeadImgLarge() {
		return targetHeadImgLarge;
	}

	public void setTargetHeadImgLarge(String targetHeadImgLarge) {
		this.targetHeadImgLarge = targetHeadImgLarge;
	}

	public String getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}

	public String getUnionCheck() {
		return unionCheck;
	}

	public void setUnionCheck(String unionCheck) {
		this.unionCheck = unionCheck;
	}


}
