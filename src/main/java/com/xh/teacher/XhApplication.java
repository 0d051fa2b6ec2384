/*
 * Sets up the app once per process when it starts: a preference service, a first-launch cleanup,
 * the instant messaging client with its custom message types, and the crash handler. The
 * preference service is created first because the first-launch check reads and writes through it.
 */
package com.xh.teacher;

import android.app.Application;

import com.xh.teacher.handler.CrashHandler;
import com.xh.teacher.message.XhFriendInvationMessage;
import com.xh.teacher.message.XhImageMessage;
import com.xh.teacher.message.XhTextMessage;
import com.xh.teacher.message.XhVoiceMessage;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.RongyunContext;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

public class XhApplication extends Application {
	private SharedPreferenceService preferenceService;
	@Override
	public void onCreate() {
		super.onCreate();
		preferenceService = new SharedPreferenceService(this);
		checkIsFirstStart();
		handleRongyun();
		handleCrash();
	}
	private void handleRongyun() {
		RongIMClient.init(this);
		// Register the custom message types only in the main process
		if(getApplicationInfo().packageName.equals(Config.getCurProcessName(getApplicationContext()))){
			try {
				RongIMClient.registerMessageType(XhTextMessage.class);
				RongIMClient.registerMessageType(XhImageMessage.class);
				RongIMClient.registerMessageType(XhVoiceMessage.class);
				RongIMClient.registerMessageType(XhFriendInvationMessage.class);
			} catch (AnnotationNotFoundException e) {
				e.printStackTrace();
			}
		}
		// This runs in every process, unlike the message type registration above.
		RongyunContext.getInstance().init(this);
	}
	private void checkIsFirstStart(){
		// The flag defaults to true, so a new install with nothing stored counts as the first
		// start; saving false afterward makes later starts skip the file wipe.
		boolean isFirst = preferenceService.getBooleanMessage("xh_homeschool_teacher", "is_first_install", true);
		if(isFirst){
			FileUtil.deleteFile(FileUtil.getLocalFileRootPath());
			preferenceService.saveBooleanMessage("xh_homeschool_teacher", "is_first_install", false);
		}
	}
	/**
	 * 捕获崩溃信息
	 */
	private void handleCrash(){
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
}
