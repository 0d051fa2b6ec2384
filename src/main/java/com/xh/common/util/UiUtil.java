/*
 * Sets text on a TextView, then lets Linkify turn only the web URLs in it into links shown in the
 * given color.
 */
package com.xh.common.util;

import android.app.Activity;
import android.text.util.Linkify;
import android.widget.TextView;

public class UiUtil {

	/**
	 * 显示文字并把其中的网址变成指定颜色的链接，点击用浏览器打开
	 */
	public static void intUrl(Activity activity, TextView textView, String text, int color) {
		textView.setText(text);
		textView.setLinkTextColor(color);
		Linkify.addLinks(textView, Linkify.WEB_URLS);
	}
}
