package com.xh.common.constant;

/**
 * 说明：二维码扫描识别
 */
public class QrcodeConstant {

	/**
	 * 类型
	 */
	public interface Type{
		/** 班级 */
		public static final Integer CLASSES = 1;
		/** 家长 */
		public static final Integer ACCOUNT = 2;
		/** 学生 */
		public static final Integer STUDENT = 3;
		/** 无效 */
		public static final Integer INVALID = 99;
	}
}
