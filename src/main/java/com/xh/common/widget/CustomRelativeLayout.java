/*
 * RelativeLayout that forwards each size change to an optional listener, so a screen can react
 * when its height shifts.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化（如软键盘弹出/收起）时通知监听器的 RelativeLayout
 */
public class CustomRelativeLayout extends RelativeLayout {
	/**
	 * May stay null; callbacks are simply skipped in that case.
	 */
	private OnSizeChangedListener onSizeChangedListener;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
		this.onSizeChangedListener = onSizeChangedListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base class handles the change before the listener sees the new and old sizes.
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public interface OnSizeChangedListener {
		public void onSizeChanged(int w, int h, int oldw, int oldh);
	}
}
