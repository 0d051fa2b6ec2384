/*
 * Prints sample results of bitwise and arithmetic operations on two binary strings.
 */
package com.xh.common.util;

/**
 * 二进制运算的相关操作
 */
public class XhBinaryUtil {

	/**
	 * 基本运算的测试方法
	 */
	public static void binaryComputeTest() {
		String x = "101001", y = "100101", first = "1", second = "3";
		// 101001 parses to 41 and 100101 to 37, so the sum prints 1001110, & prints 100001 and |
		// prints 101101; below, 1 | 3 gives 3.
		int x1 = Integer.valueOf(x, 2);
		int y1 = Integer.valueOf(y, 2);
		int a1 = Integer.valueOf(first);
		int b1 = Integer.valueOf(second);

		System.out.println("x:" + x1);
		System.out.println("plus:" + Integer.toBinaryString(x1 + y1));
		System.out.println("&:" + Integer.toBinaryString(x1 & y1));
		System.out.println("|:" + Integer.toBinaryString(x1 | y1));
		// 000100=4
		System.out.println("minus:" + Integer.toBinaryString(x1 - y1));
		int ff = a1 | b1;
		System.out.println("&:" + ff);
	}
}
