/*
 * Holds an attachment's download flag as the strings "0" for not downloaded and "1" for
 * downloaded.
 */
package com.xh.teacher.constant;

/**
 * 沟通后附件常量
 */
public interface FileDataConstant {

	public interface IsDown {
		String NO = "0";// 否
		String YES = "1";// 是
	}
}
