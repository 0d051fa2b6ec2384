/*
 * Shows a confirmation popup with sure and cancel buttons. Either button reports to the listener
 * and then closes the window.
 */
package com.xh.teacher.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.xh.teacher.R;

/**
 * 删除确认框：点击确定回调"0"，点击取消回调"1"
 */
public class DeletePop extends PopupWindow implements View.OnClickListener {

	private OnButtonClickListener listener;

	public DeletePop(Activity activity, OnButtonClickListener listener) {
		super(activity);
		this.listener = listener;
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_delete, null);
		view.findViewById(R.id.btn_sure).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With outside touch enabled and a background drawable set, tapping outside dismisses the
		// popup without calling the listener.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Any clicked view other than btn_sure, here only btn_cancel, maps to "1".
			listener.onButtonClick(v.getId() == R.id.btn_sure ? "0" : "1");
		}
		dismiss();
	}

	public interface OnButtonClickListener {
		public void onButtonClick(String which);
	}
}
