/*
 * Thin entry point that turns a digit string into words: getText fetches the NumberText instance
 * for the requested language and returns its output unchanged, and main prints each sample number
 * first in simplified Chinese, then, after a "---" separator, in English.
 */
package com.xh.common.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NumberTextUtil {

	/* *************************************************
	 * 
	 * TEST
	 * 
	 * ************************************************
	 */

	public static void main(String[] args) {
		List<String> numbers = Arrays.asList("1", "123", "123456789", "101", "1001", "100000", "1000300000250000004", "205734908570001",
				"1348900");

		// Chinese
		for (String number : numbers) {
			System.out.println(getText(number, NumberText.Lang.ChineseSimplified));
		}
		System.out.println("---");

		// English
		for (String number : numbers) {
			System.out.println(getText(number, NumberText.Lang.English));
		}
	}

	/* *************************************************
	 * 
	 * PUBLIC METHOD
	 * 
	 * ************************************************
	 */

	public static String getText(String numberString, NumberText.Lang lang) {
		// No validation happens here, so empty or non-digit input reaches NumberText as is.
		return NumberText.getInstance(lang).getText(numberString);
	}

}
