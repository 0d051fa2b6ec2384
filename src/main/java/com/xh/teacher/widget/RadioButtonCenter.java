/*
 * Draws a RadioButton's button image as a square centered in the view, sized to the smaller of the
 * drawable's shorter intrinsic side and the view's shorter side; the parent's onDraw is not
 * called.
 */
package com.xh.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.xh.teacher.R;

public class RadioButtonCenter extends RadioButton {
	private Drawable buttonDrawable;

	public RadioButtonCenter(Context context) {
		super(context);
	}

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadioButtonCenter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 1 of the CompoundButton array supplies the image. The one-argument constructor
		// skips this, so onDraw falls back to the platform radio drawable.
		buttonDrawable = context.obtainStyledAttributes(attrs,
				R.styleable.CompoundButton, 0, 0).getDrawable(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (buttonDrawable == null) {
			buttonDrawable = getResources().getDrawable(
					android.R.drawable.btn_radio);
		}

		// Copying the view's state lets the drawable show its checked or pressed image.
		buttonDrawable.setState(getDrawableState());

		final int btnDrawWidth = buttonDrawable.getIntrinsicWidth();
		final int btnDrawHeight = buttonDrawable.getIntrinsicHeight();
		final int btnWidth = getWidth();
		final int btnHeight = getHeight();

		int resultDrawWidth = btnDrawWidth>btnDrawHeight?btnDrawHeight:btnDrawWidth;
		int resultUiWidth = btnWidth>btnHeight?btnHeight:btnWidth;
		int resultWidth = resultDrawWidth>resultUiWidth?resultUiWidth:resultDrawWidth;

		// A 32×32 drawable in a 100×48 view gives a side of 32, left 34 and top 8.
		int buttonLeft = (getWidth() - resultWidth) / 2;
		int buttonTop = (getHeight() - resultWidth) / 2;

		buttonDrawable.setBounds(buttonLeft, buttonTop, buttonLeft
				+ resultWidth, buttonTop + resultWidth);
		buttonDrawable.draw(canvas);
	}

	@Override
	public void setButtonDrawable(Drawable d) {
		// A null argument keeps the previous image here but is still passed to the parent.
		if (d != null) {
			buttonDrawable = d;
		}
		super.setButtonDrawable(d);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
	}
}
