package com.xh.teacher.listener;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Interface with no defaults. Implementers must handle both the emoji click and backspace.
 */
public interface MyEmojiListener {
	
	/**
	 * Called when an emoji icon is clicked.
	 */
	public void onEmojiconClicked(Emojicon emojicon);

	/**
	 * Called when the emoji delete icon is clicked.
	 */
	public void onEmojiconBackspaceClicked();
	
}
