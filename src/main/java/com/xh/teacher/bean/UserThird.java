/*
 * Holds a third-party account linked to a user, stored in tb_user_third. The constructor copies
 * the type, open id, status and creation time from an AccountBaseResult.Third and tags the row
 * with the user id passed in.
 */
package com.xh.teacher.bean;

import com.xh.teacher.model.AccountBaseResult;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 用户绑定的第三方账号（qq、wx、sj-手机）
 */
@Table(name = "tb_user_third")
public class UserThird {
	@Id(column = "id")
	private Integer id;
	private String userId;
	private String type;
	private String openId;
	private String status;// 0-普通，1-注销
	private String createTime;

	public UserThird() {
	}

	public UserThird(String userId, AccountBaseResult.Third third) {
		this.userId = userId;
		type = third.atlType;
		openId = third.atlOpenId;
		status = third.atlStatus;
		createTime = third.atlCreateTime;
	}

	public String getOpenId() {
		return openId;
	}
}
