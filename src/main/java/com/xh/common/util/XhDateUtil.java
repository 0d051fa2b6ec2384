/*
 * Date helpers built around one formatter cache: every format and parse goes through getFormatter,
 * which keeps one SimpleDateFormat per pattern in a static map shared by all callers. On top of it
 * sit relative labels for messages and chat (today, yesterday, the day before, else a date) and
 * the Monday-to-Sunday week that contains a date. All calendar work uses the default time zone and
 * locale.
 */
package com.xh.common.util;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间日期相关util类
 */
public class XhDateUtil {

	/**
	 * 获得当前的时间
	 * 
	 * @return
	 */
	public static Date getCurrentTime() {
		return Calendar.getInstance().getTime();
	}

	/**
	 * 获得当前时间
	 * 
	 * @param pattern
	 * @return
	 */
	public static String getCurrentTime(String pattern) {
		return formatTime(pattern, getCurrentTime());

	}

	/** The formatter pool. */
	private static Map<String, DateFormat> FormatterPool = new HashMap<String, DateFormat>();

	/**
	 * Gets the formatter.
	 * 
	 * @param pattern
	 *            the pattern
	 * @return the formatter
	 */
	private static DateFormat getFormatter(String pattern) {
		// The first request for a pattern creates and stores its formatter; later calls reuse that
		// instance, so the map grows by one entry per distinct pattern.
		DateFormat df = FormatterPool.get(pattern);
		if (df == null) {
			df = new SimpleDateFormat(pattern);
			FormatterPool.put(pattern, df);
		}

		return df;
	}

	/**
	 * 格式化时间
	 * 
	 * @param pattern
	 * @param timeInMillis
	 * @return
	 */
	public static String formatTime(String pattern, long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return getFormatter(pattern).format(calendar.getTime());
	}

	/**
	 * 格式化时间
	 * 
	 * @param pattern
	 * @param time
	 * @return
	 */
	public static String formatTime(String pattern, Date time) {
		return getFormatter(pattern).format(time);
	}

	/**
	 * 格式化时间
	 * 
	 * @param pattern
	 * @param value
	 * @return
	 */
	public static String formatTime(String pattern, String value) throws ParseException {
		// Parsing and then formatting with the same pattern normalises the text, for example
		// padding short fields to the pattern's width; unparseable input throws ParseException.
		Date date = parseTime(value, pattern);
		return getFormatter(pattern).format(date);
	}

	/**
	 * 解析时间字符串
	 * 
	 * @param value
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static Date parseTime(String value, String pattern) throws ParseException {
		// parse reads from the start of the text and may ignore trailing characters after a match.
		return getFormatter(pattern).parse(value);
	}

	/**
	 * 解析时间long
	 * 
	 * @param value
	 * @param pattern
	 * @return
	 * @throws ParseException
	 */
	public static long parseTimeToLong(String value, String pattern) throws ParseException {
		return getFormatter(pattern).parse(value).getTime();
	}

	/**
	 * 获取周几的时间
	 * 
	 * @param timeValue
	 * @return
	 */
	public static String getWeekDate(long timeValue) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeValue);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		String weekDayStr = "星期";
		if (weekDay == 1) {
			weekDayStr += "日";
		} else if (weekDay == 2) {
			weekDayStr += "一";
		} else if (weekDay == 3) {
			weekDayStr += "二";
		} else if (weekDay == 4) {
			weekDayStr += "三";
		} else if (weekDay == 5) {
			weekDayStr += "四";
		} else if (weekDay == 6) {
			weekDayStr += "五";
		} else if (weekDay == 7) {
			weekDayStr += "六";
		}
		return weekDayStr;
	}

	/**
	 * 获取指定日期所在周(周一至周日)的日期列表,格式为yyyy-MM-dd
	 * 
	 * @param dateStr
	 * @return
	 */
	public static List<String> getWeekDates(String dateStr) {
		List<String> weekDateList = new ArrayList<String>();
		try {
			Date date = parseTime(dateStr, "yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Moves back to the Monday of the same week: Monday (2) stays, Tuesday to Saturday go
			// back one to five days, and Sunday goes back six, so Sunday is treated as the last
			// day. Example: Thursday (5) moves back 3 days.
			int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
			if (weekDay == 1) {
				calendar.add(Calendar.DATE, -6);
			} else if (weekDay == 3) {
				calendar.add(Calendar.DATE, -1);
			} else if (weekDay == 4) {
				calendar.add(Calendar.DATE, -2);
			} else if (weekDay == 5) {
				calendar.add(Calendar.DATE, -3);
			} else if (weekDay == 6) {
				calendar.add(Calendar.DATE, -4);
			} else if (weekDay == 7) {
				calendar.add(Calendar.DATE, -5);
			}
			// Seven consecutive days from that Monday, each formatted as yyyy-MM-dd.
			for (int i = 0; i < 7; i++) {
				weekDateList.add(XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTime()));
				calendar.add(Calendar.DATE, 1);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// A bad date string yields an empty list rather than an exception.
			weekDateList.clear();
		}
		return weekDateList;
	}

	/**
	 * 获取消息显示时间
	 * 
	 * @param timeValue
	 * @return
	 */
	public static String getMessageTime(String timeValue) {
		String result = "";
		if (TextUtils.isEmpty(timeValue)) {
			return result;
		}

		// Days are compared by their yyyy-MM-dd text, so the match is by calendar day, not by
		// 24-hour distance.
		Calendar calendar = Calendar.getInstance();
		Calendar targetCalendar = Calendar.getInstance();
		// Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss with an optional fraction and throws
		// IllegalArgumentException for any other form.
		targetCalendar.setTimeInMillis(Timestamp.valueOf(timeValue).getTime());

		// 今天
		if (XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTimeInMillis()).equals(
		        XhDateUtil.formatTime("yyyy-MM-dd", targetCalendar.getTimeInMillis()))) {
			result = "今天" + " " + XhDateUtil.formatTime("HH:mm", targetCalendar.getTimeInMillis());
		} else {
			// calendar stays moved, so each later test compares against a day further back.
			calendar.add(Calendar.DATE, -1);
			if (XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTimeInMillis()).equals(
			        XhDateUtil.formatTime("yyyy-MM-dd", targetCalendar.getTimeInMillis()))) {
				result = "昨天" + " " + XhDateUtil.formatTime("HH:mm", targetCalendar.getTimeInMillis());
			} else {
				calendar.add(Calendar.DATE, -1);
				if (XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTimeInMillis()).equals(
				        XhDateUtil.formatTime("yyyy-MM-dd", targetCalendar.getTimeInMillis()))) {
					result = "前天" + " " + XhDateUtil.formatTime("HH:mm", targetCalendar.getTimeInMillis());
				} else {
					// calendar now stands two days back, so the year test uses that day's year; a
					// match shows only month and day, otherwise the year is added.
					if (calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
						result = XhDateUtil.formatTime("MM月dd日", targetCalendar.getTimeInMillis());
					} else {
						result = XhDateUtil.formatTime("yyyy年MM月dd日", targetCalendar.getTimeInMillis());
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取聊天的显示的时间
	 * 
	 * @param timesamp
	 * @return
	 */
	public static String getChatTime(long timesamp) {
		String result = "";
		Calendar calendar = Calendar.getInstance();
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.setTimeInMillis(timesamp);

		// 今天
		if (XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTimeInMillis()).equals(
		        XhDateUtil.formatTime("yyyy-MM-dd", targetCalendar.getTimeInMillis()))) {
			result = "今天 " + XhDateUtil.formatTime("HH:mm", targetCalendar.getTimeInMillis());
		} else {
			calendar.add(Calendar.DATE, -1);
			if (XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTimeInMillis()).equals(
			        XhDateUtil.formatTime("yyyy-MM-dd", targetCalendar.getTimeInMillis()))) {
				result = "昨天 " + XhDateUtil.formatTime("HH:mm", targetCalendar.getTimeInMillis());
			} else {
				calendar.add(Calendar.DATE, -1);
				if (XhDateUtil.formatTime("yyyy-MM-dd", calendar.getTimeInMillis()).equals(
				        XhDateUtil.formatTime("yyyy-MM-dd", targetCalendar.getTimeInMillis()))) {
					result = "前天 " + XhDateUtil.formatTime("HH:mm", targetCalendar.getTimeInMillis());
				} else {
					// Unlike getMessageTime, anything older than the day before yesterday gets the
					// full date and time with no year check.
					result = XhDateUtil.formatTime("yyyy-MM-dd HH:mm", targetCalendar.getTimeInMillis());
				}
			}
		}
		return result;
	}
}
