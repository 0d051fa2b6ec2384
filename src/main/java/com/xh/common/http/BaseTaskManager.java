/*
 * Lazily created shared holder for one OkHttpClient with 60-second connect, write and read
 * timeouts, plus a Handler on the main looper that BaseTask uses to deliver callbacks.
 */
package com.xh.common.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 基本任務管理
 */
public class BaseTaskManager {
	private static BaseTaskManager mInstance;
	private OkHttpClient mOkHttpClient;
	private Handler mDelivery;

	public BaseTaskManager() {
		mOkHttpClient = new OkHttpClient();

		// 超时时间
		mOkHttpClient.setConnectTimeout(60000, TimeUnit.MILLISECONDS);// 连接
		mOkHttpClient.setWriteTimeout(60000, TimeUnit.MILLISECONDS);// 写
		mOkHttpClient.setReadTimeout(60000, TimeUnit.MILLISECONDS);// 读取

		mDelivery = new Handler(Looper.getMainLooper());
	}

	public static BaseTaskManager getInstance() {
		if (mInstance == null) {
			synchronized (BaseTaskManager.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each creating an instance.
				if (mInstance == null) {
					mInstance = new BaseTaskManager();
				}
			}
		}
		return mInstance;
	}

	public Handler getDelivery() {
		return mDelivery;
	}

	public OkHttpClient getOkHttpClient() {
		return mOkHttpClient;
	}
}
