package com.xh.teacher.constant;

/**
 * 第三方用户常量
 */
public interface UserThirdConstant {
	/**
	 * 第三方类型
	 */
	public interface Type {
		/**
		 * 微信
		 */
		public static final String Wechat = "wx";
		/**
		 * qq
		 */
		public static final String QQ = "qq";
		/**
		 * 手机
		 */
		public static final String Mobile = "sj";
	}

	/**
	 * 注销状态
	 */
	public interface Status {
		/**
		 * 普通
		 */
		public static final String Normal = "0";
		/**
		 * 注销
		 */
		public static final String WriteOff = "1";
	}

}
