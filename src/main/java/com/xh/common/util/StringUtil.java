/*
 * String and device-identity helpers plus builders for SQL where fragments. getOrCondition turns
 * several values into one Condition holding an equality test per value joined by or, with the
 * values added as bound parameters in the same order as their placeholders. Device identifiers
 * come from the telephony service and the secure settings and are folded into a UUID.
 */
package com.xh.common.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xh.common.db.Condition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 获取手机的AndroidID
	 * 
	 * @param context
	 * @return 返回手机的AndroidId
	 */
	public static String getAndroidId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so the hashing below
		// never sees null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The high 64 bits are the Android ID hash; the low 64 bits put the device id hash in the
		// upper half and OR in the SIM serial hash, which is sign-extended, so a negative serial
		// hash sets all upper bits.
		final UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	/**
	 * 获取唯一的标识
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized String getUnicodeCheck(Context context) {
		String androidId = getAndroidId(context);
		// Adding nanoTime makes each call return a different digest, even on the same device.
		return MD5.getMD5(androidId + "_" + System.nanoTime() + "_android");
	}

	/**
	 * 判断字符串是否只包含0-9
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isNumber(String text) {
		// matches must cover the whole string, so empty text returns false and null throws.
		return text.matches("\\d+");
	}

	/**
	 * 判断字符串是否只包含字母,不区分大小写
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isCract(String text) {
		return text.matches("[a-zA-Z]+");
	}

	/**
	 * 判断字符串只能包含特定长度的字母或者数字
	 * 
	 * @param str
	 * @param min_lenth
	 * @param max_lenth
	 * @return
	 */
	public static boolean isNumberWithCharacter(String str, Integer min_lenth, Integer max_lenth) {
		boolean is_ok = false;
		// A null bound means no limit on that side; a negative bound or a max below the min
		// returns false.
		if ((min_lenth != null && max_lenth != null && max_lenth < min_lenth) || (min_lenth != null && min_lenth < 0)
				|| (max_lenth != null && max_lenth < 0)) {
			return is_ok;
		}
		String check_str = null;
		if (min_lenth != null && max_lenth != null) {
			// Example: 2 and 4 give [0-9a-zA-Z]{2,4}, which accepts "ab1" but rejects "a".
			check_str = "[0-9a-zA-Z]{" + min_lenth + "," + max_lenth + "}";
		} else if (min_lenth == null && max_lenth == null) {
			check_str = "[0-9a-zA-Z]*";
		} else if (min_lenth != null && max_lenth == null) {
			check_str = "[0-9a-zA-Z]{" + min_lenth + ",}";
		} else if (min_lenth == null && max_lenth != null) {
			check_str = "[0-9a-zA-Z]{0," + max_lenth + "}";
		}
		Pattern pattern = Pattern.compile(check_str);
		Matcher match = pattern.matcher(str);
		if (match.matches()) {
			is_ok = true;
		}
		return is_ok;
	}

	/**
	 * 用分割符号将字符串列表拼接起来
	 * 
	 * @param strList
	 * @param divide
	 *            分割符号
	 * @return
	 */
	public static String getStringFromList(List<String> strList, String divide) {
		// The divider is written before every element except the first; null elements are appended
		// as "null".
		boolean isNeedDivide = false;
		StringBuffer buf = new StringBuffer("");
		if (strList != null) {
			for (String where : strList) {
				if (isNeedDivide) {
					buf.append(divide);
				} else {
					isNeedDivide = true;
				}
				buf.append(where);
			}
		}
		return buf.toString();
	}

	/**
	 * 将以分割符号分隔的多个值拼成针对某个字段的or条件
	 * 
	 * @param tname
	 *            查询的属于存储值所在的字段名
	 * @param value
	 *            以分割符号分隔的值
	 * @param divide
	 *            其中的分割符号
	 * @return Condition
	 */
	public static Condition getOrCondition(String tname, String value, String divide) {
		Condition condition = new Condition();
		if (TextUtils.isEmpty(value)) {
			return condition;
		}
		StringBuffer buf = new StringBuffer("");
		// divide is a regular expression, so "|" or "." must be escaped by the caller. Example:
		// "a,,b" with "," gives "(t=? or t=?)" with parameters a and b, because the empty piece is
		// dropped.
		String[] values = value.split(divide);
		List<String> valueList = new ArrayList<String>();
		for (String v : values) {
			if (!TextUtils.isEmpty(v)) {
				valueList.add(v);
			}
		}
		if (valueList.size() == 0) {
			return condition;
		}
		int i = 0;
		// Parentheses are added only for two or more values, keeping the or group together when
		// joined with other clauses; a single value gives just "t=?".
		if (valueList.size() > 1) {
			buf.append("(");
		}
		for (String v : valueList) {
			if (i > 0) {
				buf.append(" or ");
			}
			buf.append(tname + "=?");
			condition.addParams(v);
			i++;
		}
		condition.getParamList();
		if (valueList.size() > 1) {
			buf.append(")");
		}
		condition.addWheres(buf.toString());
		return condition;
	}

	/**
	 * 将值列表拼成针对某个字段的or条件
	 * 
	 * @param tname
	 * @param values
	 * @return
	 */
	public static Condition getOrCondition(String tname, List<String> values) {
		Condition condition = new Condition();
		if (values == null || values.size() == 0) {
			return condition;
		}

		StringBuffer buf = new StringBuffer("");
		List<String> valueList = new ArrayList<String>();
		// Same as the string overload, but the values arrive already split; null and empty entries
		// are skipped, and a list with only empty entries returns an empty Condition.
		for (String v : values) {
			if (!TextUtils.isEmpty(v)) {
				valueList.add(v);
			}
		}
		if (valueList.size() == 0) {
			return condition;
		}
		int i = 0;
		if (valueList.size() > 1) {
			buf.append("(");
		}
		for (String v : valueList) {
			if (i > 0) {
				buf.append(" or ");
			}
			buf.append(tname + "=?");
			condition.addParams(v);
			i++;
		}
		condition.getParamList();
		if (valueList.size() > 1) {
			buf.append(")");
		}
		condition.addWheres(buf.toString());
		return condition;
	}
}
