/*
 * Decodes Base64 text with the platform decoder and writes the resulting bytes to a file.
 */
package com.xh.common.util;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Util {

	/**
	 * 把 Base64 字符串解码后写成文件
	 */
	public static void decoderBase64File(String base64Code, String targetPath) throws IOException {
		byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
		FileOutputStream out = new FileOutputStream(targetPath);
		// FileOutputStream replaces any existing file, and the finally block closes it even if the
		// write fails.
		try {
			out.write(buffer);
		} finally {
			out.close();
		}
	}
}
