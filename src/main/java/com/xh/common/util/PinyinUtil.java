/*
 * Builds a sort key from text by replacing each Chinese character with its first toneless
 * lowercase pinyin reading.
 */
package com.xh.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

	/**
	 * 汉字转小写无声调全拼（多音字取第一个读音），非汉字原样保留，用作排序和首字母索引
	 */
	public static String getPinyinByFirst(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuffer buf = new StringBuffer();
		try {
			for (char c : text.toCharArray()) {
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// Characters with no pinyin, such as Latin letters or digits, are appended as they
				// are; for example a trailing "A" stays "A".
				buf.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// The checked format exception is rethrown as an unchecked one.
			throw new RuntimeException(e);
		}
		return buf.toString();
	}
}
