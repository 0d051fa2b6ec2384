/*
 * Acts on a scanned QR code. For an account code, GetAccountByQCodeTask looks up the code's entry
 * id; on success the returned account is stored as the current friend in GlobalValue, and then
 * FriendInfoActivity is started. gotoInvalidInfo instead opens QrcodeInvalidInfoActivity with the
 * Qrcode passed in the intent.
 */
package com.xh.teacher.util;

import android.content.Intent;

import com.xh.common.bean.Qrcode;
import com.xh.common.http.RequestCallBack;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.activity.AbstractActivity;
import com.xh.teacher.activity.FriendInfoActivity;
import com.xh.teacher.activity.QrcodeInvalidInfoActivity;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.http.GetAccountByQCodeTask;
import com.xh.teacher.model.GetAccountByQCodeResult;

/**
 * 扫描二维码后的处理
 */
public class QrcodeDealUtil {

	/**
	 * 账号二维码：查出账号后进入好友详情
	 */
	public static void gotoAccoutInfo(final AbstractActivity activity, LogoutListener logoutListener, Qrcode qrcode,
			String progMsg) {
		GetAccountByQCodeTask task = new GetAccountByQCodeTask(activity, logoutListener, progMsg, qrcode.getEntryId());
		task.setCallback(new RequestCallBack<GetAccountByQCodeResult>() {
			@Override
			public void onSuccess(final GetAccountByQCodeResult xhResult) {
				// Both steps are posted to the UI thread, friend first, so the friend is already
				// stored when FriendInfoActivity is created.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GlobalValue.ins().setFriend(new Friend(xhResult.returnResult));
						activity.startActivity(new Intent(activity, FriendInfoActivity.class));
					}
				});
			}
		});
		task.executeRequest();
	}

	/**
	 * 无法识别的二维码：进入二维码失效详情
	 */
	public static void gotoInvalidInfo(AbstractActivity activity, Qrcode qrcode) {
		Intent intent = new Intent(activity, QrcodeInvalidInfoActivity.class);
		intent.putExtra("qrcode_detail", qrcode);
		activity.startActivity(intent);
	}
}
