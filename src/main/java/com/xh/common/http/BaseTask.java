/*
 * Runs one asynchronous HTTP request on the shared OkHttp client and turns its JSON reply into a
 * typed XhResult for a RequestCallBack. The reply is parsed twice: first as a plain XhResult to
 * read the result code, then, on success, as the result class from the request params. Failures,
 * expired logins, network errors and unparseable replies each go to a different callback, posted
 * to the main thread. setRequestParams must be called before executeRequest.
 */
package com.xh.common.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xh.common.exception.JSONParseException;
import com.xh.common.json.JSONUtils;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.BaseLogUtil;
import com.xh.common.widget.CustomProgressDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class BaseTask<T extends XhResult> {
	/**
	 * 网络请求上下文
	 */
	protected Context context;

	/**
	 * 网络请求参数
	 */
	private XhRequestParams requestParams;

	/**
	 * 网络请求结果抽象数据实体
	 */
	protected T xhResult;

	/**
	 * 登录过期监听器
	 */
	private LogoutListener logoutListener;

	/**
	 * 结果回调
	 */
	protected RequestCallBack<T> callback;

	/**
	 * 加载状态显示的文本
	 */
	protected String progressMessage;

	/**
	 * 等待框
	 */
	protected CustomProgressDialog pd;

	/**
	 * 不显示等待框
	 */
	public BaseTask() {
		this(null, null);
	}

	/**
	 * 不显示等待框
	 */
	public BaseTask(Activity activity, LogoutListener logoutListener) {
		this(activity, logoutListener, null);
	}

	/**
	 * 显示指定消息的等待框
	 */
	public BaseTask(Context context, LogoutListener logoutListener, String progressMessage) {
		this.context = context;
		this.logoutListener = logoutListener;
		this.progressMessage = progressMessage;

		// The dialog exists only when a non-empty message is given; otherwise pd stays null and
		// each show or cancel below is skipped.
		if (!TextUtils.isEmpty(this.progressMessage)) {
			pd = new CustomProgressDialog(this.context, this.progressMessage);
			pd.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * 执行网络请求（异步）
	 */
	public void executeRequest() {
		BaseLogUtil.i(requestParams.getUrl() + "_param:" + requestParams.getParamString());

		if (pd != null && !pd.isShowing()) {
			pd.show();
		}

		// onStart runs on the calling thread before the request is queued, unlike the result
		// callbacks, which are posted to the main thread.
		if (callback != null) {
			callback.onStart();
		}

		BaseTaskManager.getInstance().getOkHttpClient()
				.newCall(requestParams.getOkHttpRequest())
				.enqueue(new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						// Unknown host and socket timeout are only logged; other IOExceptions
						// print a stack trace, and all cases end in the same network-timeout
						// callback.
						if (e instanceof UnknownHostException) {// 网络不行（没连上）
							BaseLogUtil.i(requestParams.getUrl()
									+ "_result:网络超时");
						} else if (e instanceof SocketTimeoutException) {// 超时
							BaseLogUtil.i(requestParams.getUrl()
									+ "_result:网络超时");
						} else {
							e.printStackTrace();
						}

						// 取消加载等待框
						if (pd != null && pd.isShowing()) {
							pd.cancel();
						}

						// 网络超时提示回调
						sendNetworkTimeoutCallback(context, callback);
					}

					@Override
					public void onResponse(Response response) throws IOException {
						String result = response.body().string();
						BaseLogUtil.i(requestParams.getUrl() + "_result:" + result);

						if (pd != null && pd.isShowing()) {
							pd.cancel();
						}

						try {
							XhResult baseResult = JSONUtils.parseJSONToObject(XhResult.class, result);
							// A result value other than SUCCESS or FAIL matches neither branch, so
							// no callback is sent.
							if (baseResult.result == XhResultConstant.Result.SUCCESS) {
								xhResult = JSONUtils.parseJSONToObject(requestParams.getResultClass(), result);

								// 成功结果回调
								sendSuccessResultCallback(xhResult, callback);
							} else if (baseResult.result == XhResultConstant.Result.FAIL) {
								// Token expiry goes to the logout listener only when one is set;
								// without a listener it is reported as an ordinary failure.
								if (logoutListener != null
										&& baseResult.errorCode == XhResultConstant.ErrorCode.TOKEN_WRONG) {// 登录目前过期状态
									// 登录过期回调
									sendLogoutCallback(logoutListener);
								} else {
									// 失败结果回调
									sendFailedResultCallback(context, baseResult, callback);
								}
							}
						} catch (JSONParseException e) {
							e.printStackTrace();
							try {
								// An unparseable reply becomes a synthetic failure built from a
								// new instance of the result class; if that instance cannot be
								// created, no callback is sent.
								xhResult = (T) requestParams.getResultClass().newInstance();
								xhResult.result = XhResultConstant.Result.FAIL;
								xhResult.errorCode = XhResultConstant.ErrorCode.SYSTEM_ERROR;

								// A body containing both "html" and "发布" gets the first message;
								// any other body gets the generic system-error message.
								if (!TextUtils.isEmpty(result)
										&& result.contains("html")
										&& result.contains("发布")) {
									xhResult.msg = "后台系统发布中，请稍后...";
								} else {
									xhResult.msg = "系统错误，请联系管理员...";
								}

								// 失败结果回调
								sendFailedResultCallback(context, xhResult, callback);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				});
	}

	public void setRequestParams(XhRequestParams requestParams) {
		this.requestParams = requestParams;
	}

	public void setCallback(RequestCallBack<T> callback) {
		this.callback = callback;
	}

	public LogoutListener getLogoutListener() {
		return logoutListener;
	}

	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	/**
	 * 发送成功结果回调
	 *
	 * @param xhResult その内容
	 * @param callback その回调
	 */
	public void sendSuccessResultCallback(final T xhResult, final RequestCallBack callback) {
		if (callback != null) {
			// Posting to the main-looper handler lets callback code touch views, although the
			// response arrives on a background thread.
			BaseTaskManager.getInstance().getDelivery().post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(xhResult);
				}
			});
		}
	}

	/**
	 * 发送失败结果回调
	 *
	 * @param context その上下文
	 * @param xhResult その内容
	 * @param callback その回调
	 */
	public void sendFailedResultCallback(final Context context, final XhResult xhResult, final RequestCallBack callback) {
		if (callback != null) {
			BaseTaskManager.getInstance().getDelivery().post(new Runnable() {
				@Override
				public void run() {
					callback.onFail(context, xhResult);
				}
			});
		}
	}
	/**
	 * 发送网络超时回调
	 *
	 * @param context その上下文
	 * @param callback その回调
	 */
	public void sendNetworkTimeoutCallback(final Context context, final RequestCallBack callback) {
		if (callback != null) {
			BaseTaskManager.getInstance().getDelivery().post(new Runnable() {
				@Override
				public void run() {
					callback.onNetworkTimeout(context);
				}
			});
		}
	}

	/**
	 * 登出回调
	 *
	 * @param logoutListener その監視者
	 */
	public void sendLogoutCallback(final LogoutListener logoutListener) {
		if (logoutListener != null) {
			BaseTaskManager.getInstance().getDelivery().post(new Runnable() {
				@Override
				public void run() {
					logoutListener.logout();
				}
			});
		}
	}
}
