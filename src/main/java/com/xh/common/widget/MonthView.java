/*
 * Shows a single month as a Monday-first grid of seven-column rows inside one inflated container,
 * highlighting today and letting callers recolour any drawn date. init inflates the container and
 * draws the current month; initMonth moves the shared calendar and redraws. getItems turns the
 * month into week-aligned Items stored in itemMap by "yyyy-MM-dd", and initCalendar binds them to
 * the TextViews of freshly inflated rows.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.homeschool.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthView extends LinearLayout {
	/**
	 * Item.getDate also formats with this instance, so it has to exist before any Item is drawn;
	 * init creates it first.
	 */
	private DateFormat df;
	/**
	 * Any day in the month being shown; getItems uses only its month and year.
	 */
	private Calendar calendar;
	private String curDate;
	/**
	 * Keyed by date alone and refilled on each draw, so padding days from neighbouring months can
	 * also be recoloured through setColor.
	 */
	private Map<String, Item> itemMap;
	private LinearLayout ll_calendar_content;
	private int curBackgroundColor = 0;
	private int curTextColor = 0xFF333333;

	public MonthView(Context context) {
		super(context);
		init();
	}

	/**
	 * The colours are read before init, so the first draw uses them; absent attributes fall back
	 * to transparent and 0xFF333333.
	 */
	public MonthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MonthView);
		curBackgroundColor = mTypedArray.getColor(
				R.styleable.MonthView_curBackgroundColor, 0);
		curTextColor = mTypedArray.getColor(R.styleable.MonthView_curTextColor,
				0xFF333333);
		init();
	}

	public MonthView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("InflateParams")
	private void init() {
		df = new SimpleDateFormat("yyyy-MM-dd");
		itemMap = new HashMap<String, Item>();
		calendar = Calendar.getInstance();
		curDate = df.format(calendar.getTime());

		// Inflated once; later redraws replace only the rows inside ll_calendar_content.
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View monthView = inflater.inflate(R.layout.widget_month_view, null);
		ll_calendar_content = (LinearLayout) monthView
				.findViewById(R.id.ll_calendar_content);
		LayoutParams lp_row = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		monthView.setLayoutParams(lp_row);
		addView(monthView);

		initCalendar();
	}

	/**
	 * month is a Calendar.MONTH value, 0 for January; under the default lenient Calendar an
	 * out-of-range value rolls into another year.
	 */
	public void initMonth(int year, int month) {
		// 先设为1号，避免当前日期在目标月份不存在时滚到下个月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		initCalendar();
	}

	/**
	 * date must be "yyyy-MM-dd" and lie in the current grid, otherwise nothing changes; the
	 * colours last until the next redraw.
	 */
	public void setColor(String date, int backgroundColor, int textColor) {
		if (itemMap.containsKey(date.toString())) {
			itemMap.get(date).textView.setTextColor(textColor);
			itemMap.get(date).textView.setBackgroundColor(backgroundColor);
		}
	}

	private void initCalendar() {
		ll_calendar_content.removeAllViews();
		List<Item> itemList = new ArrayList<Item>();
		getItems(calendar, itemList);
		// 行数
		int rowCount = itemList.size() / 7;
		// 列数
		int columnCount = 7;
		// getItems yields whole Monday-to-Sunday weeks, so size / 7 is exact: a 31-day month
		// starting on a Sunday gives 6 + 31 + 5 = 42 cells, six rows.
		for (int row = 0; row < rowCount; row++) {
			View rowView = LayoutInflater.from(getContext()).inflate(
					R.layout.widget_month_view_row, null);
			LayoutParams lp_row = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			rowView.setLayoutParams(lp_row);

			List<TextView> tv_item_list = new ArrayList<TextView>();
			tv_item_list.add((TextView) rowView.findViewById(R.id.tv_item_1));
			tv_item_list.add((TextView) rowView.findViewById(R.id.tv_item_2));
			tv_item_list.add((TextView) rowView.findViewById(R.id.tv_item_3));
			tv_item_list.add((TextView) rowView.findViewById(R.id.tv_item_4));
			tv_item_list.add((TextView) rowView.findViewById(R.id.tv_item_5));
			tv_item_list.add((TextView) rowView.findViewById(R.id.tv_item_6));
			tv_item_list.add((TextView) rowView.findViewById(R.id.tv_item_7));

			for (int column = 0; column < columnCount; column++) {
				int order = row * columnCount + column;
				Item item = itemList.get(order);
				item.textView = tv_item_list.get(column);

				int dayOfMonth = item.dayOfMonth;
				if (item.isShow)
					item.textView.setText(dayOfMonth + "");
				// Only today's cell takes the attribute colours; every other cell is reset to
				// transparent and 0xFF333333.
				if (item.getDate().equals(curDate)) {
					item.textView.setBackgroundColor(curBackgroundColor);
					item.textView.setTextColor(curTextColor);
				} else {
					item.textView.setBackgroundColor(0);
					item.textView.setTextColor(0xFF333333);
				}
			}
			ll_calendar_content.addView(rowView);
		}
	}

	public void getItems(Calendar calendar, List<Item> itemList) {
		// Clearing here stops setColor from reaching cells of a previously shown month.
		itemMap.clear();
		// 本月月份
		int _thismonth = calendar.get(Calendar.MONTH);

		Calendar _calendar_min = Calendar.getInstance();
		Calendar _calendar_max = Calendar.getInstance();
		_calendar_min.setTime(calendar.getTime());
		_calendar_max.setTime(calendar.getTime());

		int _maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// 设置第一个日期
		if (_calendar_min.get(Calendar.DAY_OF_MONTH) != 1)
			_calendar_min.set(Calendar.DAY_OF_MONTH, 1);
		int _dayOfWeek_min = _calendar_min.get(Calendar.DAY_OF_WEEK);
		// Steps back to Monday. A Sunday (1) goes back 6 days; any other day moves 2 - dow days,
		// e.g. a Wednesday (4) moves back 2 and a Monday (2) stays.
		if (_dayOfWeek_min == Calendar.SUNDAY) {
			_calendar_min.add(Calendar.DAY_OF_MONTH, -6);
		} else {
			_calendar_min.add(Calendar.DAY_OF_MONTH, 2 - _dayOfWeek_min);
		}

		// 设置最后一个日期
		if (_calendar_max.get(Calendar.DAY_OF_MONTH) != _maxDays)
			_calendar_max.set(Calendar.DAY_OF_MONTH, _maxDays);
		int _dayOfWeek_max = _calendar_max.get(Calendar.DAY_OF_WEEK);
		// Steps forward to Sunday by 8 - dow days, e.g. a Saturday (7) moves 1 and a Monday (2)
		// moves 6.
		if (_dayOfWeek_max != Calendar.SUNDAY) {
			_calendar_max.add(Calendar.DAY_OF_MONTH, 8 - _dayOfWeek_max);
		}

		int position = 0;
		Calendar _calendar_now = Calendar.getInstance();
		_calendar_now.setTime(_calendar_min.getTime());
		while (_calendar_now.compareTo(_calendar_max) <= 0) {
			boolean inThisMonth = (_calendar_now.get(Calendar.MONTH) == _thismonth);
			Item _item = new Item(position, inThisMonth,
					_calendar_now.get(Calendar.YEAR),
					_calendar_now.get(Calendar.MONTH),
					_calendar_now.get(Calendar.DAY_OF_MONTH));
			itemList.add(_item);
			itemMap.put(_item.getDate(), _item);
			_calendar_now.add(Calendar.DAY_OF_MONTH, 1);
			position++;
		}
	}

	/**
	 * One grid cell holding only its numeric date. isShow marks days of the shown month, and
	 * textView is bound in initCalendar.
	 */
	private class Item {
		// 列表位置
		private int position;
		// 是否该月数据
		private boolean isShow;
		// 年、月、日
		private int year;
		private int month;
		private int dayOfMonth;
		// 文本样式
		private TextView textView;

		public Item() {
			super();
		}

		public Item(int position, boolean isShow, int year, int month,
				int dayOfMonth) {
			this.position = position;
			this.isShow = isShow;
			this.year = year;
			this.month = month;
			this.dayOfMonth = dayOfMonth;
		}

		/**
		 * Rebuilds the "yyyy-MM-dd" key from the stored fields on every call; the current time of
		 * day from getInstance does not change the formatted date.
		 */
		public String getDate() {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			return df.format(calendar.getTime());
		}
	}
}
