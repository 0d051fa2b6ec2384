/*
 * Describes one picture attached to a message, stored in tb_message_picture with small, normal and
 * original URLs. One constructor makes a local entry from a single file path. Another copies a
 * server MessagePicListResult.ReturnResult and also takes classesId and type, which the result
 * does not carry. The empty constructor leaves every field null for setter-based filling.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.MessagePicListResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "tb_message_picture")
public class MessagePicture {
	@Id(column = "id")
	private String id;//动态图片数据表ID
	private String messageId;//动态ID
	private String status;//是否删除（0-否，1-是）
	private String urlSmall;//小的图片URL
	private String urlNormal;//普通的图片URL
	private String urlOriginal;//原始的图片URL
	private String createTime;
	private String classesId;
	private String type;
	/**
	 * Position of the picture within its message, from cmpOrder. It is an Integer, so it stays
	 * null for pictures built from a local path.
	 */
	private Integer mporder;
	
	public MessagePicture(){}
	
	/**
	 * Uses the one path for all three URL sizes and marks the picture as not deleted ("0"). id,
	 * createTime, classesId, type and mporder remain null.
	 */
	public MessagePicture(String path, String messageId){
		this.messageId = messageId;
		this.status = "0";
		this.urlSmall = path;
		this.urlNormal = path;
		this.urlOriginal = path;
	}
	
	/**
	 * Copies the cmp* fields of the result onto the matching fields. classesId and type come from
	 * the caller, because the result has no such values.
	 */
	public MessagePicture(String classesId, String type, MessagePicListResult.ReturnResult result){
		this.id = result.cmpId;
		this.messageId = result.cmpMessageId;
		this.mporder=result.cmpOrder;
		this.status = result.cmpStatus;
		this.createTime = result.cmpCreateTime;
		this.urlSmall = result.cmpUrlSmall;
		this.urlNormal = result.cmpUrlNormal;
		this.urlOriginal = result.cmpUrlOriginal;
		this.classesId = classesId;
		this.type = type;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrlSmall() {
		return urlSmall;
	}

	public void setUrlSmall(String urlSmall) {
		this.urlSmall = urlSmall;
	}

	public String getUrlNormal() {
		return urlNormal;
	}

	public void setUrlNormal(String urlNormal) {
		this.urlNormal = urlNormal;
	}

	public String getUrlOriginal() {
		return urlOriginal;
	}

	public void setUrlOriginal(String urlOriginal) {
		this.urlOriginal = urlOriginal;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getClassesId() {
		return classesId;
	}

	public void setClassesId(String classesId) {
		this.classesId = classesId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getMporder() {
		return mporder;
	}

	public void setMporder(Integer mporder) {
		this.mporder = mporder;
	}
}
