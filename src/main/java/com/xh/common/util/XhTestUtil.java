package com.xh.common.util;

/**
 * 测试相关的工具
 */
public class XhTestUtil {

	/**
	 * 是否为家长的日志测试
	 */
	public static final boolean IsParentLogTest = true;

	/**
	 * 是否为老师的日志测试
	 */
	public static final boolean IsTeacherLogTest = true;

	/**
	 * 基础日志的测试
	 */
	public static final boolean IsBaseLogTest = true;

	/**
	 * PHP接口开关
	 */
	public static final boolean IsPhpInterOn = true;

	/**
	 * 是否为测试地址
	 */
	public static final boolean IsAddressTest = false;

	/**
	 * 是否为数据库测试
	 */
	public static final boolean IsDbDebug = true;
}
