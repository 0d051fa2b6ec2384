/*
 * Holds a like on a post, stored in tb_ups_message. One constructor copies a like returned by the
 * server. The other builds a like for the current user, taking the user fields from User and the
 * id, post id and time from the caller.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.UpsMessageResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 动态的赞
 */
@Table(name = "tb_ups_message")
public class UpsMessage {
	@Id(column = "id")
	private String id;
	private String messageId;
	private String userId;
	private String userName;
	private String userNickname;
	private String userImgSmall;
	private String userImgNormal;
	private String userImgLarge;
	private String createTime;

	public UpsMessage() {
	}

	/**
	 * The like id, post id and time come from cmu-prefixed fields, and the user data from a- and
	 * ah-prefixed ones.
	 */
	public UpsMessage(UpsMessageResult.ReturnResult r) {
		id = r.cmuId;
		messageId = r.cmuMessageId;
		createTime = r.cmuCreateTime;
		userId = r.aId;
		userName = r.aUsername;
		userNickname = r.aNickname;
		userImgSmall = r.ahImgSmall;
		userImgNormal = r.ahImgNormal;
		userImgLarge = r.ahImgLarge;
	}

	/**
	 * 当前用户未提交的赞
	 */
	public UpsMessage(User user, String id, String messageId, String createTime) {
		this.id = id;
		this.messageId = messageId;
		this.createTime = createTime;
		userId = user.getId();
		userName = user.getName();
		userNickname = user.getNickName();
		userImgSmall = user.getImageSmallPath();
		userImgNormal = user.getImageNormalPath();
		userImgLarge = user.getImageLargePath();
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public String getUserImgNormal() {
		return userImgNormal;
	}
}
