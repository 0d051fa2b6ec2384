/*
 * Holds process-wide flags recording whether the friend, friend-and-group and friend-apply lists
 * were fetched; all start false and clear() resets them together.
 */
package com.xh.teacher.util;

public class TaskUtil {
	/**
	 * 是否获取过朋友列表
	 */
	public static boolean isGetFriendList;

	/**
	 * 是否获取朋友和群列表
	 */
	public static boolean isGetFriendAndGroupList;

	/**
	 * 是否获取好友申请列表
	 */
	public static boolean isGetFriendApplyList;

	static {
		isGetFriendList = false;
		isGetFriendAndGroupList = false;
		isGetFriendApplyList = false;
	}

	public static void clear() {
		isGetFriendList = false;
		isGetFriendAndGroupList = false;
		isGetFriendApplyList = false;
	}
}
