/*
 * Builds a horizontal day-month-year picker out of three cyclic WheelView columns of equal weight,
 * each filled by a numeric adapter. Dates arrive as "yyyy-MM-dd" text, from today in init or from
 * a setDate overload. initDate(String) turns that text into wheel indexes, and initDate() moves
 * the wheels to them. Whenever any wheel changes, the listener reports the selection and
 * updateDays rebuilds the day wheel so its length matches the chosen month. The getters turn the
 * wheel indexes back into a year, a zero-based month and a one-based day.
 */
package com.fenbetec.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetec.NumericWheelAdapter;
import com.fenbetec.OnWheelChangedListener;
import com.fenbetec.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WheelDatePicker extends LinearLayout {

	private Context context;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private OnChangeListener onChangeListener;
	private Calendar calendar;
	/**
	 * Year at construction; it centres the 201-entry year wheel, so index 100 is this year.
	 */
	private int curYear;
	/**
	 * These three hold wheel indexes, not date values: year offset into the year range, zero-based
	 * month, zero-based day. init replaces the defaults with today before any wheel is built.
	 */
	private int mCurYear = 80;
	private int mCurMonth = 5;
	private int mCurDay = 14;

	private DateNumericAdapter yearAdapter;
	private DateNumericAdapter monthAdapter;
	private DateNumericAdapter dayAdapter;
	public WheelDatePicker(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init();
    }

	private void init() {
		this.setOrientation(HORIZONTAL);

		// Kept as a field because getYear reads its YEAR as the base that the year index is offset
		// from.
		calendar = Calendar.getInstance();
		this.curYear = calendar.get(Calendar.YEAR);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Must run before the wheels are created, because the setCurrentItem calls below read the
		// indexes it computes.
		initDate(format.format(calendar.getTime()));

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The listener is optional. It reports the selection before updateDays runs, so
				// the day it passes is the one before any clamping to the month's length.
				if (onChangeListener != null) {
					onChangeListener.onChange(getYear(),getMonth(),getDayOfMonth());
				}
				updateDays();
			}
		};
		wv_year = new WheelView(context);
		LinearLayout.LayoutParams lparams_year = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lparams_year.weight = 1;
		wv_year.setLayoutParams(lparams_year);
		// Years span curYear-100 through curYear+100. For curYear 2024 that is 1924..2124, and
		// index 100 shows 2024.
		yearAdapter = new DateNumericAdapter(context, curYear -100, curYear + 100, 100,null);
		wv_year.setViewAdapter(yearAdapter);
		wv_year.setCurrentItem(mCurYear);
		// The listener is registered after setCurrentItem, so the initial positioning happens
		// before it is attached.
		wv_year.addChangingListener(listener);
		wv_year.setCyclic(true);
		this.addView(wv_year);

		wv_month = new WheelView(context);
		LinearLayout.LayoutParams lparams_month = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lparams_month.weight = 1;
		wv_month.setLayoutParams(lparams_month);
		// Months display as 01..12, and index = month - 1.
		monthAdapter = new DateNumericAdapter(context, 1, 12, mCurMonth,"%02d");
		wv_month.setViewAdapter(monthAdapter);
		wv_month.setCurrentItem(mCurMonth);
		wv_month.addChangingListener(listener);
		wv_month.setCyclic(true);
		this.addView(wv_month);

		wv_day = new WheelView(context);
		wv_day.setCyclic(true);
		LinearLayout.LayoutParams lparams_day = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lparams_day.weight = 1;
		wv_day.setLayoutParams(lparams_day);
		// The first call installs a day adapter so setCurrentItem has items to select. The second
		// re-clamps the chosen day to the current month's length.
		updateDays();
		wv_day.setCurrentItem(mCurDay);
		updateDays();
		wv_day.addChangingListener(listener);
		this.addView(wv_day);
	}

	/**
	 * month follows Calendar.MONTH, so it is zero-based: 0 is January.
	 */
	public void setDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		setDate(calendar.getTime());
	}

	public void setDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		setDate(format.format(date));
	}

	public void setDate(String date) {
		initDate(date);
		// Parses the text into indexes first, then moves the wheels to them.
		initDate();
	}

	private void initDate() {
		wv_year.setCurrentItem(mCurYear);
		wv_month.setCurrentItem(mCurMonth);
		updateDays();
		wv_day.setCurrentItem(mCurDay);
		updateDays();
	}

	private void initDate(String date) {
		if (date != null && date.contains("-")) {
	    	String str[] = date.split("-");
	    	// Maps the year onto the year wheel. With curYear 2024 and "2000-06-15", 100 - (2024 -
	    	// 2000) = 76, and the wheel shows 1924 + 76 = 2000. Month "06" becomes index 5 and day
	    	// "15" becomes index 14.
	    	this.mCurYear = 100 - (curYear - Integer.parseInt(str[0]));
    		this.mCurMonth = Integer.parseInt(str[1]) - 1;
    		this.mCurDay = Integer.parseInt(str[2]) - 1;
		}
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before the year and month change. A day like the 31st would
		// otherwise roll a short month such as February into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)+ wv_year.getCurrentItem() - 100);
		calendar.set(Calendar.MONTH, wv_month.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateNumericAdapter(context, 1, maxDays, Calendar.getInstance().get(Calendar.DATE) - 1,"%02d");
		wv_day.setViewAdapter(dayAdapter);
		// Keeps the selected day inside the new month. Day index 30 (the 31st) moved to a 28-day
		// February gives min(28, 31) = 28, so the wheel lands on index 27.
		int curDay = Math.min(maxDays, wv_day.getCurrentItem() + 1);
		wv_day.setCurrentItem(curDay - 1, true);
	}

	/**
	 * Numeric adapter for the picker wheels
	 *
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		/**
		 * Records the index of the most recent getItemText request.
		 */
		int currentItem;
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current,String format) {
			super(context, minValue, maxValue,format);
			this.currentValue = current;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			this.currentItem = index;
			return super.getItemText(index);
		}
	}


	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public interface OnChangeListener {
		public void onChange(int year, int month, int day);
	}
	public int getYear(){
		// Uses the same offset as the year adapter: index 100 gives the construction year, and
		// index 76 gives that year minus 24.
		return calendar.get(Calendar.YEAR) + wv_year.getCurrentItem() - 100;
	}

	public int getMonth(){
		return wv_month.getCurrentItem();
	}

	public int getDayOfMonth(){
		return wv_day.getCurrentItem() + 1;
	}
}
