/*
 * Defines three string operation codes, "1" to "3", for a teacher changing a friendship directly.
 * Each code is chosen by the current friend and attention state described on it.
 */
package com.xh.teacher.constant;

/**
 * 老师操作直接操作改变好友关系
 */
public interface ManagerFriendShipConstant {

	public interface Operation {
		/**
		 * 双方都不是自己的老师好友，但还是自己已经关注对方的，此时由于对方是自己的老师关注自己的，相当于申请了好友关系，可以直接同意对方关注自己
		 */
		public static final String NO_FRIEND_NO_ATTENTION = "1";
		/**
		 * 双方都不是自己的老师好友, 但是老师已经关注了自己的，可以直接同意老师的关注
		 */
		public static final String NO_FRIEND_YES_ATTENTION = "2";
		/**
		 * 双方是老师好友，但是对方没有关注自己的，只能取消老师好友关系
		 */
		public static final String YES_FRIEND_NO_ATTENTION = "3";
	}

}
