/*
 * Lets a child stop page swiping with setParentTouch(false). The ViewPager's own intercept check
 * still runs, but while swiping is off it never intercepts, so touches reach the child.
 */
package com.xh.teacher.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可由子控件决定是否翻页的ViewPager（图片放大拖动时不翻页）
 */
public class MyViewPager extends ViewPager {

	/**
	 * Starts true, so paging works until a child turns it off.
	 */
	private boolean parentTouch = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param parentTouch true:由ViewPager处理滑动（翻页） false:交给子控件处理
	 */
	public void setParentTouch(boolean parentTouch) {
		this.parentTouch = parentTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = super.onInterceptTouchEvent(ev);
		return parentTouch && intercept;
	}
}
