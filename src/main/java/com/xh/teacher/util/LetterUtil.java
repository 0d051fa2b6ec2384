/*
 * Adds the index to 'A' as a char, e.g. 2 gives "C".
 */
package com.xh.teacher.util;

/**
 * 字母索引：0-25 为 A-Z，其余为 #
 */
public class LetterUtil {

	public static String getLetter(int index) {
		if (index >= 0 && index < 26) {
			return String.valueOf((char) ('A' + index));
		}
		return "#";
	}
}
