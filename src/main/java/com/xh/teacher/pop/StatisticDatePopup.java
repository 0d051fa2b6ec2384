/*
 * Shows a bottom sheet with a wheel date picker, a label echoing the wheel's date, and submit and
 * cancel buttons, and reports a submitted date through CallBack. nowDate holds the last confirmed
 * date as yyyy-MM-dd text, starting at today. The dismiss override resets the wheel and label to
 * nowDate, so cancel, an outside touch or any other close discards wheel changes that were not
 * submitted. Submit updates nowDate before closing, so the new date survives the reset.
 * setSelectedDate lets callers seed both the wheel and nowDate.
 */
package com.xh.teacher.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetec.custom.WheelDatePicker;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;

import java.util.Calendar;
import java.util.Date;

public class StatisticDatePopup extends PopupWindow {

	private View rootView;
	private Activity activity;
	private LinearLayout ll_date_selector;
	private WheelDatePicker wdp_date_selector;
	private TextView tv_selected_date;
	private Button btn_submit;
	private Button btn_cancel;
	private CallBack callBack;
	/**
	 * Formatted with the same yyyy-MM-dd pattern everywhere it is set, since it is passed back to
	 * the picker as text in dismiss.
	 */
	private String nowDate;

	public StatisticDatePopup(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.pop_statistic_date, null);
		ll_date_selector = (LinearLayout) rootView
				.findViewById(R.id.ll_date_selector);
		wdp_date_selector = (WheelDatePicker) rootView
				.findViewById(R.id.wdp_date_selector);
		tv_selected_date = (TextView) rootView
				.findViewById(R.id.tv_selected_date);
		btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
		btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);

		Calendar calendar = Calendar.getInstance();
		nowDate = XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTime());
		tv_selected_date.setText(nowDate);
		wdp_date_selector
				.setOnChangeListener(new WheelDatePicker.OnChangeListener() {
					@Override
					public void onChange(int year, int month, int day) {
						// A fresh Calendar keeps the current time of day, but only the date is
						// formatted. The month goes straight into Calendar's month field, which
						// counts January as 0, so the picker's month must use that base.
						Calendar calendar = Calendar.getInstance();
						calendar.set(year, month, day);
						String date = XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTime());
						tv_selected_date.setText(date);
					}
				});
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// nowDate must change before dismiss, because dismiss rewrites the wheel and label
				// from nowDate. Setting it afterwards would snap the wheel back to the old date.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, wdp_date_selector.getYear());
				calendar.set(Calendar.MONTH, wdp_date_selector.getMonth());
				calendar.set(Calendar.DAY_OF_MONTH, wdp_date_selector.getDayOfMonth());
				nowDate = XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTime());
				if (null != callBack) {
					// The callback receives the raw picker values, in the same month base as the
					// Calendar calls above.
					callBack.onDateSure(wdp_date_selector.getYear(),
							wdp_date_selector.getMonth(),
							wdp_date_selector.getDayOfMonth());
				}
				dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		setBackgroundDrawable(dw);
		rootView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int[] contentViewPos = new int[] { 0, 0 };
				ll_date_selector.getLocationInWindow(contentViewPos);
				int contentViewLeft = contentViewPos[0];
				int contentViewTop = contentViewPos[1];

				int contentViewBottom = contentViewTop
						+ ll_date_selector.getHeight();
				int contentViewRight = contentViewLeft
						+ ll_date_selector.getWidth();
				if (!((event.getX() > contentViewLeft)
						&& (event.getX() < contentViewRight)
						&& (event.getY() > contentViewTop) && (event.getY() < contentViewBottom))) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * Runs on every close path, including the buttons, outside touches and the popup's own dismiss
	 * calls. Each close therefore restores the last confirmed date before the window goes away.
	 */
	public void dismiss() {
		wdp_date_selector.setDate(nowDate);
		tv_selected_date.setText(nowDate);
		super.dismiss();
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		ll_date_selector.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.push_bottom_in));
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * The given date becomes the confirmed date, so a later cancel or outside touch returns the
	 * wheel to it rather than to today.
	 */
	public void setSelectedDate(Date date) {
		wdp_date_selector.setDate(date);
		nowDate = XhDateUtil.formatTime("yyyy-MM-dd", date);
		tv_selected_date.setText(nowDate);
	}
	
	public interface CallBack {
		public void onDateSure(int year, int month, int day);
	}

	public CallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
