/*
 * Holds sex codes as the strings "sex_01" for boy and "sex_02" for girl.
 */
package com.xh.teacher.constant;

/**
 * 孩子常量
 */
public interface StudentConstant {

	public interface Sex {
		public static final String BOY = "sex_01";
		public static final String GIRL = "sex_02";
	}
}
