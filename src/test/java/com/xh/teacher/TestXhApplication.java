package com.xh.teacher;

import android.os.Environment;

import com.xh.teacher.util.FileUtil;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app on a device with its SD card mounted and a camera folder on it (Robolectric's default device has
 * none), started as a fresh process: no uncaught-exception handler left over from an earlier test's app.
 */
public class TestXhApplication extends XhApplication {
	/**
	 * Storage state, the camera folder and the handler are set before super.onCreate so the app's
	 * own start-up sees them.
	 */
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(FileUtil.getCameraPath()).mkdirs();
		Thread.setDefaultUncaughtExceptionHandler(null);
		super.onCreate();
	}
}
