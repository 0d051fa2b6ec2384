/*
 * A stored pending operation on a message, reply or chat message, created unsubmitted with the
 * current time.
 */
package com.xh.teacher.bean;

import com.xh.common.util.XhDateUtil;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 留痕数据：待提交到服务器的操作（点赞、隐藏、删除等）
 */
@Table(name = "tb_hide_data")
public class HideData {
	/**
	 * An Integer id that the constructor below leaves null.
	 */
	@Id(column = "id")
	private Integer id;
	private String entryType;// message, reply_message, chat_message
	private String entryId;
	private String operateType;// ups, cancle_ups, hidden, cancle_hidden, delete, submit
	private String creatorId;
	private String creatorUnioncode;
	/**
	 * A string flag, not a boolean.
	 */
	private String isParentSubmit;// 父项是否已提交（0-否，1-是）
	private String submitStatus;// 0-未提交，1-已提交
	private String createTime;

	public HideData() {
	}

	public HideData(String creatorId, String creatorUnioncode, String entryType, String entryId, String operateType,
			String isParentSubmit) {
		this.creatorId = creatorId;
		this.creatorUnioncode = creatorUnioncode;
		this.entryType = entryType;
		this.entryId = entryId;
		this.operateType = operateType;
		this.isParentSubmit = isParentSubmit;
		// Every new record starts as not submitted, "0".
		this.submitStatus = "0";
		// Records the creation time as local time in "yyyy-MM-dd HH:mm:ss" form.
		this.createTime = XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", new Date());
	}

	public Integer getId() {
		return id;
	}

	public String getEntryType() {
		return entryType;
	}

	public String getEntryId() {
		return entryId;
	}

	public String getOperateType() {
		return operateType;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getCreatorUnioncode() {
		return creatorUnioncode;
	}

	public String getCreateTime() {
		return createTime;
	}
}
