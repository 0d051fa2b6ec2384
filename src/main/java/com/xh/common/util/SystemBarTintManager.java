/*
 * Adds a view as tall as the system status bar to the top of the window's decor view, hidden at
 * first. Enabling the tint shows it and pads the activity's content down by the same height, so
 * content starts below the colored bar. Disabling it hides the view and removes the padding. The
 * color and resource setters change only that view's background.
 */
package com.xh.common.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在窗口顶部状态栏的位置放一个着色的 View（配合透明状态栏使用）
 */
public class SystemBarTintManager {
	private View statusBarTintView;
	private View contentView;
	private int height;

	public SystemBarTintManager(Activity activity) {
		// The height comes from the platform dimen "status_bar_height". When that resource is not
		// found, the height is 0: the tint view has no height and no padding is added.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		statusBarTintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView);
		contentView = activity.findViewById(android.R.id.content);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// setPadding sets all four sides, so any left, right or bottom padding the content view
		// had is replaced by 0.
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		// the window is translucent under the status bar: its content starts below the tinted bar
		contentView.setPadding(0, enabled ? height : 0, 0, 0);
	}

	public void setTintColor(int color) {
		statusBarTintView.setBackgroundColor(color);
	}

	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}
}
