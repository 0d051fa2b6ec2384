/*
 * Installs itself as the default uncaught-exception handler, appends each crash's time and stack
 * trace to a log file, then passes the exception to the handler that was installed before it. init
 * must run first so that the context and the previous handler are set. The file name is kept in
 * shared preferences, so later crashes append to the same file until that preference changes.
 */
package com.xh.teacher.handler;

import android.content.Context;

import com.xh.common.util.XhDateUtil;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常处理：把异常堆栈追加到崩溃日志文件（由CrashLogUtil上传），再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler mIns = new CrashHandler();

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return mIns;
	}

	public void init(Context context) {
		this.context = context;
		// Keeps the previous default handler before replacing it, so uncaughtException can chain
		// to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The log is written before delegating, because the platform's default handler ends the
		// process.
		saveCrashLog(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 写入当前记录的崩溃日志文件，没有时以当天日期命名（yyyyMMdd.log）
	 */
	private void saveCrashLog(Throwable ex) {
		SharedPreferenceService preferenceService = new SharedPreferenceService(context);
		String crashName = preferenceService.getStringMessage(Config.SpName.DEFAULT,
				Config.SpKeyDefalut.CRASH_NAME, "");
		// Example: the first crash produces a name from that day's date plus ".log" and saves it;
		// any later crash reuses the stored name, even on another day.
		if (crashName.equals("")) {
			crashName = XhDateUtil.formatTime("yyyyMMdd", new Date()) + ".log";
			preferenceService.saveStringMessage(Config.SpName.DEFAULT, Config.SpKeyDefalut.CRASH_NAME, crashName);
		}
		try {
			File file = new File(FileUtil.getLocalFileCrashPath(), crashName);
			// FileWriter opens in append mode, so each crash adds a timestamp line and a stack
			// trace after the earlier entries.
			PrintWriter writer = new PrintWriter(new FileWriter(file, true));
			writer.println(XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", new Date()));
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
