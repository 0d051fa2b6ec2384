/*
 * Builds a vertical list of month calendars, from the month of fromCalendar through the month of
 * toCalendar, and lets the user toggle dates that fall between those bounds. Each month is a title
 * TextView plus a Sunday-first grid of seven-column rows. initCalendar rebuilds the whole list
 * whenever the range changes: getItems produces each month's padded cells, which are stored in
 * itemMap and bound to inflated TextViews. Weekdays inside the range start out selected.
 * setSelectedStatus keeps selectedDateList equal to the "yyyy-MM-dd" dates of the selected cells
 * on each toggle.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.util.XhDateUtil;
import com.xh.homeschool.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class MonthListView extends LinearLayout {
	/**
	 * Today's date as "yyyy-MM-dd", fixed when init runs; the cell whose date matches it is
	 * painted with curBackgroundColor and curTextColor instead of the defaults.
	 */
	private String curDate;
	/**
	 * Inclusive bounds. Their exact day decides which cells are selectable, while only their month
	 * decides which grids are drawn.
	 */
	private Calendar fromCalendar;
	private Calendar toCalendar;
	/**
	 * Keys are the date plus "_true" for a cell in its own month or "_false" for a padding cell,
	 * so a padding day never replaces the in-month cell for the same date; setColor only looks up
	 * the "_true" form.
	 */
	private LinkedHashMap<String, Item> itemMap;
	private int curBackgroundColor = 0;
	private int curTextColor = 0xFF333333;
	/**
	 * Cleared on every rebuild, so selections do not survive a range change.
	 */
	private List<String> selectedDateList;

	public MonthListView(Context context) {
		super(context);
		init();
	}

	/**
	 * The attribute colours are read before init, so the first initCalendar already paints today
	 * with them; absent attributes fall back to 0 (transparent) and 0xFF333333.
	 */
	public MonthListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MonthView);
		curBackgroundColor = mTypedArray.getColor(
				R.styleable.MonthView_curBackgroundColor, 0);
		curTextColor = mTypedArray.getColor(R.styleable.MonthView_curTextColor,
				0xFF333333);
		init();
	}

	public MonthListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		itemMap = new LinkedHashMap<String, Item>();
		curDate = XhDateUtil.formatTime("yyyy-MM-dd", Calendar.getInstance()
				.getTime());
		selectedDateList = new ArrayList<String>();

		// The default range runs from one month before now to one month after, keeping the current
		// time of day.
		fromCalendar = Calendar.getInstance();
		fromCalendar.add(Calendar.MONTH, -1);
		toCalendar = Calendar.getInstance();
		toCalendar.add(Calendar.MONTH, 1);
		initCalendar();
	}

	/**
	 * Both strings must be "yyyy-MM-dd". On a ParseException the trace is printed and initCalendar
	 * is skipped, so the old grid stays; if only toDate fails, fromCalendar already holds its new
	 * value.
	 */
	public void initFromToDate(String fromDate, String toDate) {
		try {
			fromCalendar.setTimeInMillis(XhDateUtil.parseTime(fromDate,
					"yyyy-MM-dd").getTime());
			toCalendar.setTimeInMillis(XhDateUtil.parseTime(toDate,
					"yyyy-MM-dd").getTime());
			initCalendar();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the instants into this view's own Calendars, so later changes to the caller's objects
	 * have no effect until this is called again.
	 */
	public void initFromToDate(Calendar fromDate, Calendar toDate) {
		fromCalendar.setTimeInMillis(fromDate.getTimeInMillis());
		toCalendar.setTimeInMillis(toDate.getTimeInMillis());
		initCalendar();
	}

	/**
	 * Recolours only an in-month cell of the current build; padding cells and dates outside the
	 * drawn months are ignored. The colours are replaced when the cell is toggled and lost on the
	 * next rebuild.
	 */
	public void setColor(String date, int backgroundColor, int textColor) {
		if (itemMap.containsKey(date + "_true")) {
			itemMap.get(date + "_true").textView.setTextColor(textColor);
			itemMap.get(date + "_true").textView
					.setBackgroundColor(backgroundColor);
		}
	}

	@SuppressLint("InflateParams")
	private void initCalendar() {
		// Clearing the map, the selection list and the views together keeps all three in step for
		// the new range.
		itemMap.clear();
		selectedDateList.clear();
		removeAllViews();
		// When from is after to, nothing is drawn and the view stays empty.
		if (fromCalendar.compareTo(toCalendar) <= 0) {
			// A copy is used so the monthly add below does not move fromCalendar.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(fromCalendar.getTimeInMillis());
			// "yyyy-MM" strings sort like the months they name, so toCalendar's month is included
			// whatever its day; e.g. from the 31st of one month to the 5th of the month two later
			// draws three grids.
			while (XhDateUtil.formatTime("yyyy-MM", calendar.getTime())
					.compareTo(
							XhDateUtil.formatTime("yyyy-MM", toCalendar.getTime())) <= 0) {
				// 月文本
				@SuppressWarnings("deprecation")
				TextView textView = new TextView(getContext());
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(5, 20, 5, 10);
				LayoutParams lp_month = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				textView.setText(XhDateUtil.formatTime("yyyy年MM月",
						calendar.getTime()));
				addView(textView);

				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View monthView = inflater.inflate(R.layout.widget_month_list_view, null);
				LinearLayout ll_calendar_content = (LinearLayout) monthView
						.findViewById(R.id.ll_calendar_content);
				LayoutParams lp_week = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				monthView.setLayoutParams(lp_week);
				addView(monthView);

				List<Item> itemList = new ArrayList<Item>();
				getItems(calendar, itemList);
				// 行数
				int rowCount = itemList.size() / 7;
				// 列数
				int columnCount = 7;
				// getItems always returns whole Sunday-to-Saturday weeks, so size / 7 loses
				// nothing; e.g. a 30-day month starting on a Wednesday gives 3 + 30 + 2 = 35
				// cells, five rows.
				for (int row = 0; row < rowCount; row++) {
					View rowView = LayoutInflater.from(getContext()).inflate(
							R.layout.widget_month_list_view_row, null);
					LayoutParams lp_row = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					rowView.setLayoutParams(lp_row);

					List<TextView> tv_item_list = new ArrayList<TextView>();
					// The row layout must hold seven TextViews with these ids; their order fixes
					// the Sunday-first columns.
					tv_item_list.add((TextView) rowView
							.findViewById(R.id.tv_item_1));
					tv_item_list.add((TextView) rowView
							.findViewById(R.id.tv_item_2));
					tv_item_list.add((TextView) rowView
							.findViewById(R.id.tv_item_3));
					tv_item_list.add((TextView) rowView
							.findViewById(R.id.tv_item_4));
					tv_item_list.add((TextView) rowView
							.findViewById(R.id.tv_item_5));
					tv_item_list.add((TextView) rowView
							.findViewById(R.id.tv_item_6));
					tv_item_list.add((TextView) rowView
							.findViewById(R.id.tv_item_7));

					for (int column = 0; column < columnCount; column++) {
						int order = row * columnCount + column;
						final Item item = itemList.get(order);
						// Binding the view here is what later lets setColor and setSelectedStatus
						// restyle this cell.
						item.textView = tv_item_list.get(column);

						int dayOfMonth = item.dayOfMonth;
						// Padding days from neighbouring months keep empty text but still get the
						// colours below.
						if (item.isShow)
							item.textView.setText(dayOfMonth + "");
						if (item.date.equals(curDate)) {
							item.textView.setBackgroundColor(curBackgroundColor);
							item.textView.setTextColor(curTextColor);
						} else {
							item.textView.setBackgroundColor(0);
							item.textView.setTextColor(0xFF333333);
						}
						// Fixed-width "yyyy-MM-dd" strings compare in date order, so this is an
						// inclusive check against the exact from and to days.
						if (item.isShow
								&& item.date
										.compareTo(XhDateUtil.formatTime(
												"yyyy-MM-dd",
												fromCalendar.getTime())) >= 0
								&& item.date
										.compareTo(XhDateUtil.formatTime(
												"yyyy-MM-dd",
												toCalendar.getTime())) <= 0) {
							// DAY_OF_WEEK 2 to 6 are Monday to Friday, so in-range weekdays start
							// selected and weekends do not.
							if (item.dayOfWeek > 1 && item.dayOfWeek < 7) {
								setSelectedStatus(item);
							}
						}

						// The same in-month, in-range test gates the click handler, so a tap can
						// also deselect the pre-selected weekdays.
						if (item.isShow
								&& item.date
										.compareTo(XhDateUtil.formatTime(
												"yyyy-MM-dd",
												fromCalendar.getTime())) >= 0
								&& item.date
										.compareTo(XhDateUtil.formatTime(
												"yyyy-MM-dd",
												toCalendar.getTime())) <= 0) {
							item.textView
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											setSelectedStatus(item);
										}
									});
						}
					}
					ll_calendar_content.addView(rowView);
				}

				// Adding a month to the 31st clamps to the shorter month's last day but stays in
				// the right month, and getItems starts from day 1 anyway.
				calendar.add(Calendar.MONTH, 1);
			}
		}
	}

	/**
	 * Selecting paints the cell green with white text and appends its date; deselecting removes
	 * the date and restores today's or the default colours, discarding any setColor styling.
	 * item.textView must already be bound, which initCalendar does before any call.
	 */
	private void setSelectedStatus(Item item) {
		if (!item.isSelected) {
			item.isSelected = true;
			selectedDateList.add(item.date);
			item.textView.setBackgroundColor(getContext().getResources()
					.getColor(R.color.m_green));
			item.textView.setTextColor(getContext().getResources().getColor(
					R.color.white));

		} else {
			item.isSelected = false;
			selectedDateList.remove(item.date);
			if (item.date.equals(curDate)) {
				item.textView.setBackgroundColor(curBackgroundColor);
				item.textView.setTextColor(curTextColor);
			} else {
				item.textView.setBackgroundColor(0);
				item.textView.setTextColor(0xFF333333);
			}
		}
	}
	
	/**
	 * Returns the internal list itself: callers see later toggles and rebuilds, and anything they
	 * change alters this view's state.
	 */
	public List<String> getSelectedDateList() {
		return selectedDateList;
	}

	/**
	 * Adds one Item per day, from the Sunday on or before day 1 of calendar's month to the
	 * Saturday on or after its last day. It adds to itemMap without clearing it, so a single
	 * rebuild gathers every month.
	 */
	public void getItems(Calendar calendar, List<Item> itemList) {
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
		if (_dayOfWeek_min != 1) {
			// Steps back to Sunday: day 1 on a Wednesday (4) moves 1 - 4 = -3 days.
			_calendar_min.add(Calendar.DAY_OF_MONTH, 1 - _dayOfWeek_min);
		}
		// 设置最后一个日期
		if (_calendar_max.get(Calendar.DAY_OF_MONTH) != _maxDays)
			_calendar_max.set(Calendar.DAY_OF_MONTH, _maxDays);
		int _dayOfWeek_max = _calendar_max.get(Calendar.DAY_OF_WEEK);
		if (_dayOfWeek_max != 7) {
			// Steps forward to Saturday: a last day on a Thursday (5) moves 7 - 5 = 2 days.
			_calendar_max.add(Calendar.DAY_OF_MONTH, 7 - _dayOfWeek_max);
		}

		int position = 0;
		Calendar _calendar_now = Calendar.getInstance();
		_calendar_now.setTime(_calendar_min.getTime());
		// min and max share the time of day copied from calendar, so the inclusive compare ends on
		// that Saturday.
		while (_calendar_now.compareTo(_calendar_max) <= 0) {
			boolean inThisMonth = (_calendar_now.get(Calendar.MONTH) == _thismonth);
			Item _item = new Item(position, inThisMonth, _calendar_now);
			itemList.add(_item);
			itemMap.put(_item.date + "_" + inThisMonth, _item);
			_calendar_now.add(Calendar.DAY_OF_MONTH, 1);
			position++;
		}
	}

	/**
	 * One grid cell. isShow marks days of the grid's own month, dayOfWeek drives the weekday
	 * pre-selection, and textView is null until initCalendar binds it.
	 */
	private class Item {
		// 列表位置
		private int position;
		// 是否该月数据
		private boolean isShow;
		private boolean isSelected = false;
		// 年、月、日
		private int year;
		private int month;
		private int dayOfMonth;
		private int dayOfWeek;
		// 日期
		private String date;
		// 文本样式
		private TextView textView;

		public Item() {
			super();
		}

		public Item(int position, boolean isShow, Calendar calendar) {
			this.position = position;
			this.isShow = isShow;
			this.year = calendar.get(Calendar.YEAR);
			this.month = calendar.get(Calendar.MONTH);
			this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			this.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			this.date = XhDateUtil.formatTime("yyyy-MM-dd",
					calendar.getTime());
		}
	}
}
