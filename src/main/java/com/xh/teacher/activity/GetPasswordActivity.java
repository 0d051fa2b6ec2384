/*
 * Recovers a password by phone: the user requests an SMS check code, then submits the phone number
 * and code, and on success the password is sent to the phone. A 60-second TimeCount locks the
 * get-code button while a code is pending. It starts when the code request starts, and is
 * cancelled and reset by hand if that request fails or times out. Views are bound by xUtils
 * injection, and a successful recovery returns GET_PASSWORD_ACTIVITY to the caller.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.http.FindPasswordTask;
import com.xh.teacher.http.GetMobileCheckCodeTask;
import com.xh.teacher.model.FindPasswordResult;
import com.xh.teacher.model.GetMobileCheckCodeResult;
import com.xh.teacher.util.Config;

public class GetPasswordActivity extends AbstractActivity {
	@ViewInject(R.id.et_mobile)
	private EditText et_mobile;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.btn_find_password)
	private Button btn_find_password;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	@ViewInject(R.id.tv_errormsg)
	private TextView tv_errormsg;

	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_password);
		ViewUtils.inject(mActivity);
		// 60000 ms in total with a tick every 1000 ms, so the button counts down for about sixty
		// seconds.
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	public void back(View view) {
		// Hides the keyboard before the base back handling closes the screen.
		hideSoftInput(getWindow().getDecorView().getWindowToken());
		super.back(view);
	}

	@OnClick(value = { R.id.btn_get_code, R.id.btn_find_password })
	public void onClick(View v) {
		if (v.getId() == btn_get_code.getId()) {
			getCode();
		} else if (v.getId() == btn_find_password.getId()) {
			findPassword();
		}
	}

	private void findPassword() {
		String mobile = et_mobile.getText().toString();
		// The phone is checked before the code, so when both are empty only the phone prompt is
		// shown; neither value is checked beyond being non-empty.
		if (TextUtils.isEmpty(mobile)) {
			XxsgUtil.toast(this, "请输入手机号");
		} else {
			String code = et_code.getText().toString();
			if (TextUtils.isEmpty(code)) {
				XxsgUtil.toast(this, "请输入验证码");
			} else {
				FindPasswordTask findTask = new FindPasswordTask(this, this, "密码找回中...", mobile, code);
				findTask.setCallback(new RequestCallBack<FindPasswordResult>() {
					@Override
					public void onSuccess(FindPasswordResult xhResult) {
						XxsgUtil.toast(mActivity, "密码已发送至手机，请重新登陆");
						mActivity.setResult(Config.Result.GET_PASSWORD_ACTIVITY);
						mActivity.finish();
					}
				});
				findTask.executeRequest();
			}
		}
	}

	public void getCode() {
		String mobile = et_mobile.getText().toString();
		// Unlike findPassword, a missing phone here is shown in tv_errormsg rather than as a
		// toast, and the message is cleared once a number is given.
		if (TextUtils.isEmpty(mobile)) {
			tv_errormsg.setText("请输入手机号");
		} else {
			tv_errormsg.setText("");
			GetMobileCheckCodeTask getCodeTask = new GetMobileCheckCodeTask(this, this, mobile, null);
			getCodeTask.setCallback(new RequestCallBack<GetMobileCheckCodeResult>() {
				@Override
				public void onStart() {
					timeCount.start();
				}

				@Override
				public void onSuccess(GetMobileCheckCodeResult xhResult) {
					XxsgUtil.toast(mActivity, "验证码已发送至手机");
				}

				@Override
				public void onFail(Context context, XhResult xhResult) {
					super.onFail(context, xhResult);
					// CountDownTimer.cancel does not call onFinish, so it is called directly to
					// make the button clickable again and show the retry text.
					timeCount.cancel();
					timeCount.onFinish();
				}

				@Override
				public void onNetworkTimeout(Context context) {
					super.onNetworkTimeout(context);
					timeCount.cancel();
					timeCount.onFinish();
				}
			});
			getCodeTask.executeRequest();
		}
	}

	/** 计时器 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_get_code.setText("重新获取");
			btn_get_code.setBackgroundResource(R.drawable.btn_cus_green_corner_selector);
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setClickable(false);
			btn_get_code.setBackgroundResource(R.drawable.btn_re_get_code);
			// Shows whole seconds left, rounded down: 45300 ms left shows "45秒".
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
