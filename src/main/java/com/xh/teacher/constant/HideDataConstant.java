/*
 * Defines string codes for hiding and related actions on content. These are six lowercase
 * operation names, a parent-submit flag, a submit status, and three entry types recording where
 * the action was started.
 */
package com.xh.teacher.constant;

/**
 * 隐藏数据
 */
public interface HideDataConstant {

	/**
	 * 操作类型
	 */
	public interface OperateType {
		/**
		 * The six values are distinct, so any one of them identifies its operation on its own.
		 */
		public static final String CANCLE_HIDDEN = "cancle_hidden";// 取消隐藏
		public static final String SUBMIT = "submit";// 提交
		public static final String CANCLE_UPS = "cancle_ups";// 取消点赞
		public static final String UPS = "ups";// 点赞
		public static final String HIDDEN = "hidden";// 隐藏
		public static final String DELETE = "delete";// 删除
	}

	/**
	 * 是否家长提交
	 */
	public interface IsParentSubmit {
		public static final String NO = "0";// 不是家长提交
		public static final String YES = "1";// 是家长提交
	}

	/**
	 * 提交状态
	 */
	public interface SubmitStatus {
		/**
		 * These are the same "0"/"1" codes as MessageConstant.SubmitStatus and
		 * ReplyMessageConstant.SubmitStatus.
		 */
		public static final String UNSUBMIT = "0";// 未提交
		public static final String SUBMITTED = "1";// 已提交
	}

	/**
	 * The value is the snake_case form of each constant name.
	 */
	public interface EntryType {
		public static final String MESSAGE = "message";// 来自消息
		public static final String REPLY_MESSAGE = "reply_message";// 来自提交的回复
		public static final String CHAT_MESSAGE = "chat_message";// 来自聊天的孩子评价
	}

}
