/*
 * Handles broadcasts from the push SDK, branching on the integer "action" extra. A payload action
 * sends a receipt back through PushManager. It then reads the JSON "opType" and turns an added
 * message, a reply or a like into a local notification through NotificationUtil, keyed by the
 * class message's cmId. A client-id action saves the push device id to shared preferences and
 * GlobalValue, then uploads it with the stored user id and token through UpdatePushDeviceIdTask.
 * Other actions only log or do nothing.
 */
package com.xh.teacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.xh.common.exception.JSONParseException;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.json.JSONUtils;
import com.xh.homeschool.R;
import com.xh.teacher.http.UpdatePushDeviceIdTask;
import com.xh.teacher.model.NoticeAddMessageResult;
import com.xh.teacher.model.NoticeReplyMessageResult;
import com.xh.teacher.model.NoticeUpsMessageResult;
import com.xh.teacher.model.UpdatePushDeviceIdResult;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;
import com.xh.teacher.util.NotificationUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推推送通知接收类
 * 
 * @ClassName: PushHomeReceiver
 */
public class PushHomeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when "action" is absent, which matches no case and falls through
		// to default.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			// The receipt result is only logged; the payload is processed whether or not the
			// receipt succeeded.
			LogUtil.i("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// The bytes are decoded with the platform default charset, then parsed twice: once
				// as a JSONObject to read opType, and again below into a typed result.
				String data = new String(payload);
				try {
					JSONObject json = new JSONObject(data);
					NotificationUtil noticeUtil = new NotificationUtil(context);
					String appName = context.getResources().getString(R.string.app_name);
					// json.get throws JSONException when opType is missing, so such a payload is
					// caught below and shows nothing; an unrecognised opType also shows nothing.
					if ("addMessage".equals(json.get("opType"))) {// 新增消息
						NoticeAddMessageResult dataResult = JSONUtils.parseJSONToObject(NoticeAddMessageResult.class, data);
						// cmType "1" and "4" share the class-notice text; a cmType outside 1 to 4
						// matches no branch and sends no notification.
						if ("4".equals(dataResult.classMessage.cmType) || "1".equals(dataResult.classMessage.cmType)) {// 班级通知
							noticeUtil.sendMessageNotification(appName, new StringBuffer("您收到一条班级通知!").toString(),
									dataResult.classMessage.cmId);
						} else if ("2".equals(dataResult.classMessage.cmType)) {// 相册
							StringBuffer content = new StringBuffer("");
							content.append(dataResult.creator.aNickname + "发表了相册<<" + dataResult.classMessage.cmTitle + ">>！");
							noticeUtil.sendMessageNotification(appName, content.toString(), dataResult.classMessage.cmId);
						} else if ("3".equals(dataResult.classMessage.cmType)) {// 班级公告
							noticeUtil.sendMessageNotification(appName, new StringBuffer("您收到一条班级公告!").toString(),
									dataResult.classMessage.cmId);
						}
					} else if ("replyMessage".equals(json.get("opType"))) {// 回复消息
						NoticeReplyMessageResult dataResult = JSONUtils.parseJSONToObject(NoticeReplyMessageResult.class, data);
						StringBuffer content = new StringBuffer("");
						// A null or empty cmcRootId marks a top-level comment; the next check is
						// its exact opposite, so exactly one of the two texts is appended.
						if (TextUtils.isEmpty(dataResult.comment.cmcRootId)) {// 根评论
							content.append("来自 " + dataResult.comment.cmcCreatorNickname + " 的评论：" + dataResult.comment.cmcContent);
						}
						if (!TextUtils.isEmpty(dataResult.comment.cmcRootId)) {
							content.append("来自 " + dataResult.comment.cmcCreatorNickname + " 的回复：" + dataResult.comment.cmcContent);
						}
						noticeUtil.sendMessageNotification(appName, content.toString(), dataResult.classMessage.cmId);
					} else if ("upsMessage".equals(json.get("opType"))) {// 点赞消息
						NoticeUpsMessageResult dataResult = JSONUtils.parseJSONToObject(NoticeUpsMessageResult.class, data);
						noticeUtil.sendMessageNotification(appName, new StringBuffer(dataResult.creator.aNickname + " 赞了你的消息").toString(),
								dataResult.classMessage.cmId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JSONParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)，保存并上传到服务器与当前账号关联
			String deviceId = bundle.getString("clientid");
			LogUtil.i("deviceId:" + deviceId);
			SharedPreferenceService preferenceService = new SharedPreferenceService(context);
			preferenceService.saveStringMessage("xh_homeschool_teacher", "deviceId", deviceId);
			// userId and token come from the same preferences file as the saved deviceId and
			// default to empty strings when absent.
			String accountId = preferenceService.getStringMessage("xh_homeschool_teacher", "userId", "");
			String accountToken = preferenceService.getStringMessage("xh_homeschool_teacher", "token", "");
			GlobalValue.ins().setDeviceId(deviceId);
			UpdatePushDeviceIdTask deviceTask = new UpdatePushDeviceIdTask(accountId, accountToken, deviceId);
			// Both failure callbacks are empty, so a failed or timed-out upload leaves only the
			// locally saved id and the value in GlobalValue.
			deviceTask.setCallback(new RequestCallBack<UpdatePushDeviceIdResult>() {

				@Override
				public void onFail(Context cont, XhResult fail) {
				}

				@Override
				public void onNetworkTimeout(Context cont) {
				}
			});
			deviceTask.executeRequest();
			break;

		case 10006:
			LogUtil.i("THIRDPART_FEEDBACK");
			break;

		default:
			break;
		}
	}

}
