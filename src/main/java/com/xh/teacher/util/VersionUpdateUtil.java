/*
 * Asks the server whether a newer build exists and either lets the caller continue or shows an
 * upgrade dialog. checkUpdate sends the installed versionCode through CheckUpdateTask, and every
 * outcome is handled on the UI thread. The caller is told to continue on no result, a failed
 * request, a timeout or a skipped optional update. An optional update with isMustShow set offers
 * cancel or upgrade; a mandatory one offers only upgrade, which starts the APK download.
 */
package com.xh.teacher.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.http.CheckUpdateTask;
import com.xh.teacher.model.CheckUpdateResult;
import com.xh.teacher.service.IFileDataService;
import com.xh.teacher.service.impl.FileDataServiceImpl;

public class VersionUpdateUtil {

	/**
	 * 检查版本更新
	 */
	public static void checkUpdate(final Activity activity,
			LogoutListener listener, final CallBack callBack,
			final boolean isMustShow) {
		final IFileDataService fileDataService = new FileDataServiceImpl(
				activity);

		try {
			// 获取当前内部版本号
			Integer vnum = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
			if (vnum != null) {
				// The version code goes to the task as a decimal string; versionCode 12 becomes
				// "12".
				CheckUpdateTask checkUpdateTask = new CheckUpdateTask(activity,
						listener, vnum + "");
				checkUpdateTask
						.setCallback(new RequestCallBack<CheckUpdateResult>() {

							@Override
							public void onSuccess(
									final CheckUpdateResult xhResult) {
								// Dialogs and onContinue run through runOnUiThread because Android
								// dialogs must be shown from the UI thread.
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// With no returnResult there is nothing to offer, so the
										// caller continues at once.
										if (xhResult.returnResult == null) {
											if (callBack != null) {
												callBack.onContinue();
											}
										} else {
											final String url = xhResult.returnResult.avUrl;// 版本下载地址
											// "0" is the optional case: unless isMustShow is set,
											// no prompt is shown and the caller continues.
											if ("0".equals(xhResult.returnResult.avIsMust)) {
												if (isMustShow) {
													DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Both buttons dismiss dialog 3 and remove it from
															// GlobalValue; cancel then continues, while upgrade
															// downloads without continuing.
															activity.dismissDialog(3);
															GlobalValue
																	.ins()
																	.removeDialog(
																			3);
															if (callBack != null) {
																callBack.onContinue();
															}
														}
													};
													DialogInterface.OnClickListener update = new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															activity.dismissDialog(3);
															GlobalValue
																	.ins()
																	.removeDialog(
																			3);
															fileDataService
																	.downLoadApk(url);
														}
													};
													Dialog dialog = DialogUtil
															.getDialog(
																	activity,
																	"提示",
																	"发现新版本，是否升级？",
																	"取消",
																	close,
																	"升级",
																	update);
													// The dialog is stored in GlobalValue under the same
													// id passed to showDialog. Id 3 is used for the
													// optional prompt and id 2 for the forced one.
													GlobalValue
															.ins()
															.put(3,
																	dialog);
													activity.showDialog(3);
												} else {
													if (callBack != null) {
														callBack.onContinue();
													}
												}
											} else if ("1"
													.equals(xhResult.returnResult.avIsMust)) {
												// "1" is the forced case: the only button downloads
												// the APK, and the caller is never told to continue.
												DialogInterface.OnClickListener update = new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														activity.dismissDialog(2);
														GlobalValue
																.ins()
																.removeDialog(
																		2);
														fileDataService
																.downLoadApk(url);
													}
												};
												Dialog dialog = DialogUtil
														.getDialog(activity,
																"提示",
																"发现新版本，请升级！",
																"确定", update);
												GlobalValue
														.ins()
														.put(2,
																dialog);
												activity.showDialog(2);
											}
										}
									}
								});

							}

							@Override
							public void onFail(Context context, XhResult xhResult) {
								// A failed request, like a timeout below, is handled like no
								// update so the caller is not left blocked.
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (callBack != null) {
											callBack.onContinue();
										}
									}
								});
							}

							@Override
							public void onNetworkTimeout(Context context) {
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (callBack != null) {
											callBack.onContinue();
										}
									}
								});
							}
						});
				checkUpdateTask.executeRequest();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented by callers to resume their flow once no update prompt stands in the way.
	 */
	public interface CallBack {
		public void onContinue();
	}
}
