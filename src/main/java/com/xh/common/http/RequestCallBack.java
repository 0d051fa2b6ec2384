/*
 * Default callbacks for BaseTask: start and success do nothing, while failure and network timeout
 * show a toast only when a context is present.
 */
package com.xh.common.http;

import android.content.Context;

import com.xh.common.util.XxsgUtil;

public abstract class RequestCallBack<T extends XhResult> {

	public void onStart() {
	}

	/**
	 * 响应结果（成功）
	 */
	public void onSuccess(T xhResult) {

	}

	/**
	 * 响应结果（失败）
	 */
	public void onFail(Context context, XhResult xhResult) {
		if (context != null) {
			XxsgUtil.toast(context, xhResult.msg);
		}
	}

	public void onNetworkTimeout(Context context) {
		if (context != null) {
			XxsgUtil.toast(context, "网络连接失败");
		}
	}

}
