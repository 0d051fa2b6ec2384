/*
 * Reports the soft keyboard showing or hiding by watching the layout's height change while its
 * width stays fixed, which relies on the window resizing for the keyboard.
 */
package com.xh.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 能感知输入法弹出/收起的LinearLayout（窗口需adjustResize）
 */
public class CustomLinearLayout extends LinearLayout {

	private OnSoftKeyboardListener onSoftKeyboardListener;

	public CustomLinearLayout(Context context) {
		super(context);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 is the first layout and a width change is a rotation, so neither counts;
		// e.g. a height going from 1800 to 1000 reports shown.
		if (onSoftKeyboardListener != null && oldh != 0 && w == oldw) {
			if (h < oldh) {
				onSoftKeyboardListener.onShown();
			} else if (h > oldh) {
				onSoftKeyboardListener.onHidden();
			}
		}
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener onSoftKeyboardListener) {
		this.onSoftKeyboardListener = onSoftKeyboardListener;
	}

	public interface OnSoftKeyboardListener {
		public void onShown();

		public void onHidden();
	}
}
