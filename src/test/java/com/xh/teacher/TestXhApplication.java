package com.xh.teacher;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/** The app on a device with its SD card mounted (Robolectric's default device has none). */
public class TestXhApplication extends XhApplication {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
