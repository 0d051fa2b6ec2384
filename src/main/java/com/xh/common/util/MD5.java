/*
 * Hashes UTF-8 text with MD5 and returns the hexadecimal digest.
 */
package com.xh.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 字符串的 MD5（32 位小写十六进制）
	 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuffer buf = new StringBuffer();
			for (byte b : digest) {
				// "& 0xff" maps a negative byte into 0–255 so that %02x gives exactly two digits;
				// for example -1 becomes "ff".
				buf.append(String.format("%02x", b & 0xff));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
