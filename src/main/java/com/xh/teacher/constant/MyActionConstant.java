/*
 * Defines two boxed Integer codes for custom broadcast actions, 1 and 2.
 */
package com.xh.teacher.constant;

/**
 * 自定义广播动作
 */
public interface MyActionConstant {

	public interface Type {
		/**
		 * 跳转到活动
		 */
		public static final Integer TO_ACTIVITY = 1;
		/**
		 * 退出系统
		 */
		public static final Integer EXIT_SYSTEM = 2;
	}

}
