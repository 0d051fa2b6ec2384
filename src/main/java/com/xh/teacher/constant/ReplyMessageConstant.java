/*
 * Defines string codes for message replies: status "0" to "2", the same as MessageConstant.Status,
 * a reply type that is normal or reward, and a submit status.
 */
package com.xh.teacher.constant;

/**
 * 消息回复常量
 */
public interface ReplyMessageConstant {
	/**
	 * 状态
	 */
	public interface Status {
		public static final String Normal = "0";// 正常
		public static final String Hidden = "1";// 隐藏
		public static final String Deleted = "2";// 已删除
	}

	/**
	 * 类型
	 */
	public interface ReplyType {
		/**
		 * Reply type: "0" is an ordinary reply and "1" is a reward reply.
		 */
		public static final String Normal = "0";// 普通
		public static final String Reward = "1";// 打赏类型
	}

	/**
	 * These are the same "0"/"1" values as MessageConstant.SubmitStatus.
	 */
	public interface SubmitStatus {
		public static final String UNSUBMIT = "0";// 娃未提交,无法查看
		public static final String SUBMITTED = "1";// 娃已提交,可查看
	}

}
