/*
 * Draws 27 index labels, A to Z followed by #, stacked in equal vertical slots, and maps a touch y
 * coordinate back to a label using the same slot math.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 通讯录右侧 A-Z 字母索引条
 */
public class Sidebar extends View {
	private static final String[] SECTIONS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private Paint paint;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#8C8C8C"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) SECTIONS.length;
		for (int i = 0; i < SECTIONS.length; i++) {
			// The baseline sits at the bottom of the slot, raised by half the spare space; for
			// example 20 px slots with 16 px text put label 0 at 18.
			canvas.drawText(SECTIONS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
		}
	}

	/**
	 * 纵坐标 y 处的字母
	 */
	public String getSection(float y) {
		int index = (int) (y / (getHeight() / (float) SECTIONS.length));
		// Out-of-range y is clamped: above the top gives "A" and below the bottom gives "#"; for
		// example a height of 540 and y of 45 give index 2, which is "C".
		return SECTIONS[Math.max(0, Math.min(SECTIONS.length - 1, index))];
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		// invalidate makes the bar redraw with the new color.
		invalidate();
	}

	public void setTextColorResource(int resId) {
		setTextColor(getResources().getColor(resId));
	}
}
