/*
 * Parses a decimal relation string into bit flags and tests one bit each: value 2 means friend and
 * value 1 means attention, so "3" reports both.
 */
package com.xh.teacher.util;

/**
 * @describe 二进制计算
 */
public class BinaryComputeUtil {
	/**
	 * 关系中是否有朋友关系，关系值为2的幂
	 * 
	 * @param relation
	 * @return
	 */
	public static boolean isFriend(String relation) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text.
		int rela_value = Integer.valueOf(relation);
		int fri_value = Integer.valueOf("2");
		int result = rela_value & fri_value;
		return result > 0;
	}

	/**
	 * 关系中是否有关注关系，关系值为2的幂
	 * 
	 * @param relation
	 * @return
	 */
	public static boolean isAttention(String relation) {
		int rela_value = Integer.valueOf(relation);
		int fri_value = Integer.valueOf("1");
		int result = rela_value & fri_value;
		return result > 0;
	}
}
