/*
 * Puts an emoji's text into an EditText at the selection, and deletes backwards by sending the
 * EditText a delete key press.
 */
package com.xh.teacher.util;

import android.view.KeyEvent;
import android.widget.EditText;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 表情输入
 */
public class EmojiUtil {

	/**
	 * 在光标处插入表情（替换选中的文字）
	 */
	public static void input(EditText editText, Emojicon emojicon) {
		String emoji = emojicon.getEmoji();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(emoji);
		} else {
			// min and max order the bounds, because a selection made backwards has its start after
			// its end.
			editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
		}
	}

	/**
	 * 删除光标前的一个字符（表情）
	 */
	public static void backspace(EditText editText) {
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
		editText.dispatchKeyEvent(event);
	}
}
