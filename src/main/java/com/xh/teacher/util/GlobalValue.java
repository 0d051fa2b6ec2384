/*
 * Lazily created singleton shared across screens. It holds the login user, the token and the push
 * device id, plus the class, message, friend, student and institution being viewed, which one
 * screen stores for the next to read. Dialogs are also kept here by int id.
 */
package com.xh.teacher.util;

import android.app.Dialog;

import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.Student;
import com.xh.teacher.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局变量
 */
public class GlobalValue {
	private static GlobalValue mIns;

	private User user;// 登录用户
	private String token;
	private String deviceId;// 个推设备id
	private Classes classes;// 当前班级
	private Message message;// 当前查看的动态
	private Friend friend;// 当前查看的好友
	private Student student;// 当前查看的学生
	private Institution institution;// 当前查看的机构
	/**
	 * Putting a dialog under an id already in use replaces that dialog; getDialog gives null for
	 * an id that was never put or has been removed.
	 */
	private Map<Integer, Dialog> dialogMap = new HashMap<Integer, Dialog>();

	private GlobalValue() {
	}

	public static GlobalValue ins() {
		if (mIns == null) {
			mIns = new GlobalValue();
		}
		return mIns;
	}

	/**
	 * 清空全局变量（登出）
	 */
	public void clearAll() {
		// Swaps in a new instance rather than clearing the fields, so a reference held from before
		// still sees the old user and token; read through ins() afterwards.
		mIns = new GlobalValue();
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Classes getClasses() {
		return classes;
	}

	public void setClasses(Classes classes) {
		this.classes = classes;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public void clearMessage() {
		message = null;
	}

	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public void clearStudent() {
		student = null;
	}

	public Institution getInstitution() {
		return institution;
	}

	public void setInstitution(Institution institution) {
		this.institution = institution;
	}

	public void put(int id, Dialog dialog) {
		dialogMap.put(id, dialog);
	}

	public Dialog getDialog(int id) {
		return dialogMap.get(id);
	}

	public void removeDialog(int id) {
		dialogMap.remove(id);
	}
}
