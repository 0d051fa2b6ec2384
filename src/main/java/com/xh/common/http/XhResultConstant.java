package com.xh.common.http;

/**
 * 网络连接结果常量说明
 *
 */
public interface XhResultConstant {

	/**
	 * 结果信息
	 */
	public interface Result {
		/**
		 * Compared with XhResult.result. Values other than these two match no branch in BaseTask.
		 */
		public static final int SUCCESS = 1;//成功

		public static final int FAIL = 0;//失败
	}

	/**
	 * 错误编码
	 */
	public interface ErrorCode {
		public static final int SYSTEM_ERROR = -1;//系统错误

		public static final int REPEAT = 90;//重复

		/**
		 * With a LogoutListener set, this code triggers logout instead of onFail.
		 */
		public static final int TOKEN_WRONG = 99;//错误的令牌(登录过期)
	}


}
