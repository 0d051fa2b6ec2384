/*
 * Uploads an earlier day's crash log and then starts a new daily log name. The stored CRASH_NAME
 * preference names the current log file as the date in yyyyMMdd plus ".log". When that name is
 * from an earlier day and the file exists, UpdateCrashLogTask uploads it. Only on success is the
 * crash folder emptied and today's name stored. Failures and timeouts change nothing, so the same
 * file is tried again on the next call.
 */
package com.xh.teacher.util;

import android.app.Activity;
import android.content.Context;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.http.UpdateCrashLogTask;
import com.xh.teacher.model.UpdateCrashLogResult;
import com.xh.teacher.service.SharedPreferenceService;

import java.io.File;
import java.util.Date;

/**
 * 崩溃日志处理工具
 * 
 * 
 */
public class CrashLogUtil {

    /**
     * 更新crash日志
     */
    public static void updateCrashLog(final Activity activity) {
        final SharedPreferenceService preferenceService = new SharedPreferenceService(activity);
        // An empty result means no log name has been recorded yet.
        String crashName    = preferenceService.getStringMessage(Config.SpName.DEFAULT,Config.SpKeyDefalut.CRASH_NAME,"");
        final String todayDate    = XhDateUtil.formatTime("yyyyMMdd", new Date());
        if (crashName.equals("")) {
            // 当第一次生成异常时,记录异常文件的名称
            crashName = todayDate + ".log";
            preferenceService.saveStringMessage(Config.SpName.DEFAULT,Config.SpKeyDefalut.CRASH_NAME, crashName);
        }
        // A log named for today may still be written to, so only a file from an earlier day is
        // uploaded.
        if (!crashName.equals(todayDate + ".log")) {
            File crashLogFileName = new File(FileUtil.getLocalFileCrashPath(), crashName);
            if (crashLogFileName.exists()) {
                // The null second argument is passed through to UpdateCrashLogTask as given.
                UpdateCrashLogTask updateCrashLogTask = new UpdateCrashLogTask(activity, null, new File(
                                FileUtil.getLocalFileCrashPath(), crashName));
                updateCrashLogTask.setCallback(new RequestCallBack<UpdateCrashLogResult>(){

                    @Override
                    public void onSuccess(UpdateCrashLogResult result) {
                        // Runs on the UI thread, so the file removal and the preference write
                        // happen there and not on the request's callback thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 删除crash日志文件夹
                                FileUtil.deleteFile(new File(FileUtil.getLocalFileCrashPath()));
                                String newCrashName = todayDate + ".log";
                                preferenceService.saveStringMessage(Config.SpName.DEFAULT,Config.SpKeyDefalut.CRASH_NAME, newCrashName);
                            }
                        });
                        
                    }

					// Empty on purpose: CRASH_NAME keeps the old name, so the next call retries
					// the same file.
					@Override
					public void onFail(Context context, XhResult result) {
					}

					@Override
					public void onNetworkTimeout(Context context) {
					}
                });
                
                updateCrashLogTask.executeRequest();
                                
            }
        
        }
    }
    
}
