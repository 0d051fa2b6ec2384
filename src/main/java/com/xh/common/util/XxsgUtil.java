/*
 * General Android helpers: resource string lookup, short toasts, activity navigation from an
 * Activity or a support Fragment, vibration, and parsing of QR code text of the form type:id into
 * a Qrcode bean whose type is INVALID whenever the text does not fit.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.xh.common.bean.Qrcode;
import com.xh.common.constant.QrcodeConstant.Type;

/**
 * 常用工具类
 */
public class XxsgUtil {

	/**
	 * 获取字符串
	 * 
	 * @param context
	 * @param resourses
	 * @return
	 */
	public static String getString(Context context, int... resourses) {
		String result = "";
		// No ids give an empty string; several ids are joined in argument order with no separator.
		if (resourses.length == 0) {
			return result;
		} else if (resourses.length == 1) {
			return context.getString(resourses[0]);
		} else {
			StringBuffer sb = new StringBuffer("");
			for (int res : resourses) {
				sb.append(context.getString(res));
			}
			return sb.toString();
		}
	}

	/**
	 * 显示一般的Toast的提示语
	 * 
	 * @param context
	 * @param value
	 */
	public static void toast(Context context, String value) {
		Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在屏幕中间显示Toast的提示语
	 * 
	 * @param context
	 * @param value
	 */
	public static void toastCenter(Context context, String value) {
		Toast toast = Toast.makeText(context, value, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 跳转页面
	 * 
	 * @param activity
	 * @param classes
	 */
	@SuppressWarnings("rawtypes")
	public static void gotoActivity(Activity activity, Class classes) {
		Intent intent = new Intent(activity, classes);
		activity.startActivity(intent);
	}

	/**
	 * 跳转页面
	 * 
	 * @param activity
	 * @param classes
	 * @param requestCode
	 */
	@SuppressWarnings("rawtypes")
	public static void gotoActivityForResult(Activity activity, Class classes, int requestCode) {
		Intent intent = new Intent(activity, classes);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转页面
	 * 
	 * @param fragment
	 * @param classes
	 */
	@SuppressWarnings("rawtypes")
	public static void gotoActivity(Fragment fragment, Class classes) {
		// The fragment must be attached, since its activity supplies the context for the intent.
		Intent intent = new Intent(fragment.getActivity(), classes);
		fragment.startActivity(intent);
	}

	/**
	 * 跳转页面
	 * 
	 * @param fragment
	 * @param classes
	 * @param requestCode
	 */
	@SuppressWarnings("rawtypes")
	public static void gotoActivityForResult(Fragment fragment, Class classes, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), classes);
		// Starting from the fragment sends the result to the fragment's onActivityResult.
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 分析二维码内容
	 * 
	 * @param qrcode
	 * @return
	 */
	public static Qrcode analyticQrcode(String qrcode) {
		Qrcode result;
		if (TextUtils.isEmpty(qrcode)) {
			result = new Qrcode(Type.INVALID, null, qrcode);
			return result;
		}

		// Example: "a:b" gives two parts; "a:b:c" gives three, and "a:" gives one because split
		// drops trailing empty strings, so both of those are INVALID.
		String[] qrcodeArr = qrcode.split(":");

		if (qrcodeArr.length != 2) {
			result = new Qrcode(Type.INVALID, null, qrcode);
			return result;
		}

		String type = qrcodeArr[0];
		String entryId = qrcodeArr[1];

		// The prefix is matched case-sensitively against each constant's toString(); any other
		// prefix is INVALID with a null id, while the raw text is kept in every result.
		if (Type.CLASSES.toString().equals(type)) {
			result = new Qrcode(Type.CLASSES, entryId, qrcode);
		} else if (Type.ACCOUNT.toString().equals(type)) {
			result = new Qrcode(Type.ACCOUNT, entryId, qrcode);
		} else if (Type.STUDENT.toString().equals(type)) {
			result = new Qrcode(Type.STUDENT, entryId, qrcode);
		} else {
			result = new Qrcode(Type.INVALID, null, qrcode);
		}
		return result;
	}

	/**
	 * 震动
	 * 
	 * @param vibrator
	 */
	public static void phoneVibrator(Vibrator vibrator) {
		if (vibrator != null) {
			/*
			 * 数组型long pattern[]下标为0表示开始振动前的等待时间，1表示振动时间，数组的长度可以是任意长
			 */
			long[] pattern = new long[] { 0, 180, 80, 120 };
			// After the initial wait and first buzz, indexes 2 and 3 add an 80 ms pause and a 120
			// ms buzz; repeat index -1 plays the pattern only once.
			vibrator.vibrate(pattern, -1);
		}
	}
}
