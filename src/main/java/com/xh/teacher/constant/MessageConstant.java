/*
 * Defines string codes for messages: six message types "1" to "6", picture flags, deal types,
 * visibility range, status, and flags for showing hidden items, including one's own messages and
 * submit state.
 */
package com.xh.teacher.constant;

/**
 * 消息常量
 */
public interface MessageConstant {

	public interface Type {
		/**
		 * 通知请假
		 */
		public static final String NOTICE_LEAVE = "1";
		/**
		 * 消息
		 */
		public static final String MESSAGE = "2";
		/**
		 * 通知
		 */
		public static final String ANNOUNCEMENT = "3";
		/**
		 * 通知考勤
		 */
		public static final String NOTICE_ATTE = "4";
		/**
		 * 爱的小纸条
		 */
		public static final String LOVE_MESSAGE = "5";
		/**
		 * 相册照片墙
		 */
		public static final String PHOTO_WALL = "6";

	}

	/**
	 * Picture flag: "0" means no and "1" means yes.
	 */
	public interface IsPic {
		public static final String NO = "0";// 否
		public static final String YES = "1";// 是
	}

	/**
	 * 处理类别
	 */
	public interface DealType {
		/**
		 * 修改
		 */
		public static final String UPDATE = "1";
		/**
		 * 增加
		 */
		public static final String ADD_MORE = "2";
	}

	/**
	 * Like DealType, Range starts at "1" and has no "0" code, unlike the 0-based flags in this
	 * interface.
	 */
	public interface Range {
		/**
		 * 公开
		 */
		public static final String PUBLIC = "1";
		/**
		 * 私有
		 */
		public static final String PRIVATE = "2";
	}

	/**
	 * The constant names are mixed case, Normal, Hidden and Deleted. Their values "0" to "2" are
	 * the same as MessagePictureConstant.Status and ReplyMessageConstant.Status.
	 */
	public interface Status {
		/**
		 * 正常
		 */
		public static final String Normal = "0";
		/**
		 * 隐藏
		 */
		public static final String Hidden = "1";
		/**
		 * 已删除
		 */
		public static final String Deleted = "2";
	}

	/**
	 * This flag decides whether hidden submissions are listed.
	 */
	public interface IsShowHiden {
		public static final String NO = "0";// 有隐藏的提交内容时显示
		public static final String YES = "1";// 老师查看，总是显示
	}

	/**
	 * This flag chooses whether a query includes one's own messages.
	 */
	public interface IsGetMyself {
		public static final String NO = "0";// 不查询自己的消息
		public static final String YES = "1";// 查询自己的消息
	}

	/**
	 * 提交状态
	 */
	public interface SubmitStatus {
		public static final String UNSUBMIT = "0";// 未提交
		public static final String SUBMITTED = "1";// 已提交
	}

}
