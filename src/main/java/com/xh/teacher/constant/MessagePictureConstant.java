/*
 * Defines picture status codes "0" normal, "1" hidden and "2" deleted, the same values as
 * MessageConstant.Status.
 */
package com.xh.teacher.constant;

/**
 * 消息图片常量
 */
public interface MessagePictureConstant {
	/**
	 * 状态
	 */
	public interface Status {
		public static final String NORMAL = "0";// 正常
		public static final String HIDDEN = "1";// 隐藏
		public static final String DELETED = "2";// 已删除

	}
}
