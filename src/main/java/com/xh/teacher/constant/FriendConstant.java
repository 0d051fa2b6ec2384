/*
 * Defines friend operation codes op1 to op3, the same strings as ChatMessageConstant.Operation. It
 * also defines four relation codes from "0" to "3", where "3" combines friendship with attention.
 */
package com.xh.teacher.constant;

/**
 * 好友操作常量
 */
public interface FriendConstant {

	/**
	 * 操作
	 */
	public interface Operation {
		public static final String APPLY = "op1";// 申请
		public static final String AGREE = "op2";// 同意
		public static final String REFUSE = "op3";// 拒绝
	}

	/**
	 * 好友关系
	 */
	public interface Relation {
		/**
		 * The codes rise from no relation to friendship plus attention, and "3" covers both the
		 * "1" and "2" states at once.
		 */
		public static final String NO_RELATION = "0";// 非好友关系
		public static final String ATTENTION = "1";// 关注关系
		public static final String FRIEND = "2";// 好友关系
		public static final String FRIEND_AND_ATTENTION = "3";// 好友关系并且关注
	}

}
