/*
 * Posts a status-bar notification for a class message and opens MainActivity with the message id
 * when tapped. Stored settings decide whether to notify and with what sound and vibration. The
 * constructor creates the channel that builders use on API 26 and later. A counter kept in shared
 * preferences gives each notification its own id.
 */
package com.xh.teacher.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.constant.MainConstant;
import com.xh.teacher.service.SharedPreferenceService;

/**
 * 状态栏通知
 */
public class NotificationUtil {
	private static final String CHANNEL_ID = "xh_message";

	private Context context;
	private NotificationManager manager;

	public NotificationUtil(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	/**
	 * 发送班级动态的通知，点击后打开主界面并带上动态id
	 */
	public void sendMessageNotification(String title, String content, String messageId) {
		SharedPreferenceService spService = new SharedPreferenceService(context);
		// A missing setting counts as "1", so reminders stay on until they are switched off.
		if (!"1".equals(spService.getStringMessage(Config.SpName.DEFAULT,
				Config.SpKeyDefalut.SystemSettings.IS_ALLOW_REMIND, "1"))) {
			return;
		}
		int defaults = Notification.DEFAULT_LIGHTS;
		// Sound is added unless mute is "1"; vibration is added only while its setting is "1",
		// which is also its default.
		if (!"1".equals(spService.getStringMessage(Config.SpName.DEFAULT,
				Config.SpKeyDefalut.SystemSettings.IS_MESSAGE_MUTE, "0"))) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if ("1".equals(spService.getStringMessage(Config.SpName.DEFAULT,
				Config.SpKeyDefalut.SystemSettings.IS_MESSAGE_SHOCK, "1"))) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		// The id serves both as the notify id and as the PendingIntent request code, so each
		// notification stays separate and, with FLAG_UPDATE_CURRENT, keeps its own messageId; e.g.
		// a stored 5 is used now and 6 is saved for the next one.
		int noticeId = spService.getIntMessage(Config.SpName.DEFAULT, Config.SpKeyDefalut.NEXT_NOTICE_ID, 0);
		spService.saveIntMessage(Config.SpName.DEFAULT, Config.SpKeyDefalut.NEXT_NOTICE_ID, noticeId + 1);

		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fromIntentType", MainConstant.FromIntentType.FROM_NOTIFICATION);
		intent.putExtra("messageId", messageId);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, noticeId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// From API 26 the channel's settings decide sound and vibration, so defaults take effect
		// only on older versions.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID)
				: new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(content)
				.setTicker(content).setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setDefaults(defaults).setContentIntent(pendingIntent);
		manager.notify(noticeId, builder.build());
	}

	/**
	 * 清空所有通知
	 */
	public static void cleanAll(Activity activity) {
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
