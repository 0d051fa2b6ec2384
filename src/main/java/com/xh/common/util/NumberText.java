/*
 * Spells out a string of decimal digits in Chinese or English, chosen by the Lang given to
 * getInstance. The Chinese path walks the digits from left to right, adding positional units and
 * four-digit group markers. The English path walks three-digit groups, starting from the most
 * significant.
 */
package com.xh.common.util;

/**
 * 整数（数字串）转文字：NumberText.getInstance(Lang).getText("123")
 */
public class NumberText {

	public enum Lang {
		ChineseSimplified, English
	}

	private static final String CN_DIGITS = "零一二三四五六七八九";
	private static final String[] CN_UNITS = { "", "十", "百", "千" };
	private static final String[] CN_GROUPS = { "", "万", "亿", "兆", "京" };
	private static final String[] EN_ONES = { "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
			"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen" };
	private static final String[] EN_TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty",
			"ninety" };
	private static final String[] EN_GROUPS = { "", " thousand", " million", " billion", " trillion", " quadrillion",
			" quintillion" };

	private Lang lang;

	private NumberText(Lang lang) {
		this.lang = lang;
	}

	public static NumberText getInstance(Lang lang) {
		return new NumberText(lang);
	}

	public String getText(String number) {
		return lang == Lang.English ? english(number) : chinese(number);
	}

	private String chinese(String number) {
		StringBuffer buf = new StringBuffer();
		boolean zero = false;
		boolean groupHasDigit = false;
		// pos is the digit's place index; pos % 4 picks the unit and pos / 4 picks the group, so
		// "10010" gives 一万零一十.
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(i) - '0';
			int pos = number.length() - 1 - i;
			if (digit == 0) {
				zero = true;
			} else {
				// A run of zeros emits a single 零, and only before a later non-zero digit, never
				// at the start.
				if (zero && buf.length() > 0) {
					buf.append('零');
				}
				zero = false;
				groupHasDigit = true;
				buf.append(CN_DIGITS.charAt(digit)).append(CN_UNITS[pos % 4]);
			}
			if (pos % 4 == 0) {
				// A group marker is added only if some digit in that group was non-zero.
				if (groupHasDigit) {
					buf.append(CN_GROUPS[pos / 4]);
				}
				groupHasDigit = false;
			}
		}
		String text = buf.length() == 0 ? "零" : buf.toString();
		// For example "15" first builds 一十五, and then the leading 一 is dropped to give 十五.
		return text.startsWith("一十") ? text.substring(1) : text;
	}

	private String english(String number) {
		StringBuffer buf = new StringBuffer();
		// For example "1234567" has groups 2, 1 and 0, read as 1, 234 and 567, giving "one million
		// two hundred thirty-four thousand five hundred sixty-seven".
		for (int group = (number.length() + 2) / 3 - 1; group >= 0; group--) {
			int end = number.length() - group * 3;
			int value = Integer.parseInt(number.substring(Math.max(0, end - 3), end));
			// All-zero groups are skipped, so "1000000" becomes just "one million".
			if (value == 0) {
				continue;
			}
			if (buf.length() > 0) {
				buf.append(' ');
			}
			if (value >= 100) {
				buf.append(EN_ONES[value / 100]).append(" hundred").append(value % 100 > 0 ? " " : "");
				value %= 100;
			}
			if (value >= 20) {
				buf.append(EN_TENS[value / 10]).append(value % 10 > 0 ? "-" + EN_ONES[value % 10] : "");
			} else {
				buf.append(EN_ONES[value]);
			}
			buf.append(EN_GROUPS[group]);
		}
		return buf.length() == 0 ? "zero" : buf.toString();
	}
}
