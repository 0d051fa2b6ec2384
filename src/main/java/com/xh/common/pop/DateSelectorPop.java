/*
 * Adapts StatisticDatePopup's CallBack to a DateSelectorListener: setSelectorListener registers a
 * callback that forwards the confirmed year, month and day unchanged to the given listener.
 */
package com.xh.common.pop;

import android.app.Activity;

import com.xh.common.listener.DateSelectorListener;
import com.xh.teacher.pop.StatisticDatePopup;

/**
 * 日期选择弹出框：确定时把所选日期交给 DateSelectorListener
 */
public class DateSelectorPop extends StatisticDatePopup {

	public DateSelectorPop(Activity activity) {
		super(activity);
	}

	public void setSelectorListener(final DateSelectorListener listener) {
		setCallBack(new CallBack() {
			@Override
			public void onDateSure(int year, int month, int day) {
				listener.onChange(year, month, day);
			}
		});
	}
}
