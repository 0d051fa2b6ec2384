/*
 * Downloads a file to a local path with the xUtils HttpUtils client and relays its lifecycle
 * events to an optional CallBack. Callers set params, and optionally callback, before
 * executeRequest. params is read when the call starts, while callback is read each time an event
 * fires, so replacing it mid-download redirects later events. Each instance gets its own
 * HttpUtils.
 */
package com.xh.common.http;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

/**
 * 基本下载
 */
public abstract class BaseDownload {
	private static final String TAG = "HOMESCHOOL_BaseDownload";

	protected Context context;
	protected HttpUtils httpUtils;
	protected DownloadParams params;
	protected CallBack callback;

	public BaseDownload(Context context) {
		this.context = context;
		httpUtils = new HttpUtils();
	}

	public void executeRequest() {
		Log.i(TAG, "url:" + params.getUrl());
		Log.i(TAG, "target:" + params.getTarget());
		// URL, target path and resume flag come from params at call time; a null params fails here
		// before any request starts.
		httpUtils.download(params.getUrl(),
				params.getTarget(),
				params.isResume(),
				false,
				new com.lidroid.xutils.http.callback.RequestCallBack<File>() {
					@Override
					public void onStart() {
						Log.i(TAG, "onStart");
						if (callback != null) {
							callback.onStart();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Unlike the other events, success is not logged here; only the callback
						// sees it.
						if (callback != null) {
							callback.onSuccess(responseInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "onFailure:" + msg);
						if (callback != null) {
							callback.onFailure(error, msg);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.i(TAG, "下载进度：" + current + "/" + total);
						if (callback != null) {
							// The upload flag is dropped; only total and current byte counts reach
							// the CallBack.
							callback.onLoading(total, current);
						}
					}
				});
	}

	public CallBack getCallback() {
		return callback;
	}

	public void setCallback(CallBack callback) {
		this.callback = callback;
	}

	public DownloadParams getParams() {
		return params;
	}

	public void setParams(DownloadParams params) {
		this.params = params;
	}

	public interface CallBack {
		void onStart();

		void onSuccess(ResponseInfo<File> responseInfo);

		void onFailure(HttpException error, String msg);

		void onLoading(long total, long current);
	}
}
