package com.xh.teacher.constant;

/**
 * 系统设置常量
 */
public interface SystemSettingsConstant {

	/**
	 * 是否允许提醒
	 */
	interface IsAllowRemind {
		String NO = "0"; // 否
		String YES = "1"; // 是
	}

	/**
	 * 是否消息免打扰
	 */
	interface IsMessageMute {
		String NO = "0"; // 否
		String YES = "1"; // 是
	}

	/**
	 * 是否消息震动
	 */
	interface IsMessageShock {
		String NO = "0"; // 否
		String YES = "1"; // 是
	}

	/**
	 * 是否确定
	 */
	interface IsSure {
		/**
		 * Reversed from the other flags here: SURE is "0" and CANCEL is "1".
		 */
		String SURE = "0";
		String CANCEL = "1";
	}

	/**
	 * 客户端类型
	 */
	public interface ClintType {
		/**
		 * Client type: "1" parent, "2" teacher.
		 */
		public static final String PARENT = "1";
		public static final String TEACHER = "2";
	}
}
