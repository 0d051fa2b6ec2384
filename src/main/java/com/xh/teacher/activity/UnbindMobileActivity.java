/*
 * Unbinds the user's phone number using an SMS code. It reads the global user's "sj" third-party
 * binding and shows its openId as the number. Get code requests a code for that stored number and
 * starts a 60-second countdown that locks the button; failure or a network timeout cancels the
 * countdown and unlocks the button at once. Unbind sends the typed code, passes the returned data
 * to the user service and finishes with UNBIND_MOBILE. Without a logged-in user, it logs out
 * instead.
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
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.UserThird;
import com.xh.teacher.http.GetMobileCheckCodeTask;
import com.xh.teacher.http.MobileUnbindTask;
import com.xh.teacher.model.GetMobileCheckCodeResult;
import com.xh.teacher.model.MobileUnbindResult;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

/**
 * 解绑手机页面
 */
public class UnbindMobileActivity extends AbstractActivity {
	
	@ViewInject(R.id.tv_mobile)
	private TextView tv_mobile;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.btn_unbind)
	private Button btn_unbind;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	
	private User user;
	private IUserService userService;
	private UserThird mobileThird;
	
	/**
	 * Created once in initElement and restarted for each code request.
	 */
	private TimeCount timeCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbind_mobile);
		ViewUtils.inject(mActivity);
		initElement();
	}
	
	private void initElement(){
		user = GlobalValue.ins().getUser();
		if(user == null){
			// Returning here leaves timeCount, userService and mobileThird unset.
			logout();
			return ;
		}
		// 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
		timeCount = new TimeCount(60 * 1000, 1000);
		userService = new UserServiceImpl(this);
		// The openId of the "sj" record is the phone number that is both shown and sent for the
		// code.
		mobileThird = userService.getUserThird(user.getId(), "sj");
		tv_mobile.setText(mobileThird.getOpenId());
	}

	@OnClick({ R.id.btn_get_code, R.id.btn_unbind })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_get_code: {// 取得验证码
			getCode();
			break;
		}
		case R.id.btn_unbind: {// 解绑
			unbind();
			break;
		}
		default: {
			break;
		}
		}
	}
	/** 获取验证码 */
	public void getCode() {
		
		// Uses the stored number, not anything the user typed; if it is empty, a toast is shown
		// and no request is sent.
		String mobile = mobileThird.getOpenId();
		if (TextUtils.isEmpty(mobile)) {
			XxsgUtil.toast(mActivity, "请输入手机号");
			return;
		}
		
		GetMobileCheckCodeTask getcodeTask = new GetMobileCheckCodeTask(this,
				this, mobile, null);// 不显示进度对话框
		getcodeTask.setCallback(new RequestCallBack<GetMobileCheckCodeResult>() {
			@Override
			public void onStart() {
				timeCount.start();
			}

			@Override
			public void onSuccess(GetMobileCheckCodeResult xhResult) {
				runOnUiThread(new Runnable() {
					public void run() {
						XxsgUtil.toast(mActivity, "验证码已发送");
					};
				});
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				// Calling super keeps the callback's default failure handling.
				super.onFail(context, xhResult);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// CountDownTimer.cancel does not call onFinish, so it is called by hand to
						// restore the button right away.
						timeCount.cancel();
						timeCount.onFinish();
					}
				});
			}

			@Override
			public void onNetworkTimeout(android.content.Context context) {
				super.onNetworkTimeout(context);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timeCount.cancel();
						timeCount.onFinish();
					}
				});
			}
		});
		getcodeTask.executeRequest();
	}
	
	// 解绑
	public void unbind(){
		// Only emptiness is checked; the server validates the code.
		String code = et_code.getText().toString();
		if(TextUtils.isEmpty(code)){
			Config.toast(this, "请输入验证码");
			return ;
		}
		MobileUnbindTask unbindTask = new MobileUnbindTask(this, this, "解绑中...", code);
		unbindTask.setCallback(new RequestCallBack<MobileUnbindResult>() {
			@Override
			public void onSuccess(final MobileUnbindResult xhResult) {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// The returned data is handed to the user service before finishing.
						userService.dealWith(xhResult.returnResult);
						// Uses a custom result code rather than RESULT_OK, so the caller can tell
						// this outcome apart.
						mActivity.setResult(Config.Result.UNBIND_MOBILE);
						mActivity.finish();
					}
				});
			}
		});
		unbindTask.executeRequest();
	}
	
	/** 验证码时间限制 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时结束，允许重新获取验证码
			btn_get_code.setText("重新获取");
			// Restores the green background and makes the button clickable again.
			btn_get_code
					.setBackgroundResource(R.drawable.btn_cus_green_corner_selector);
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Locks the button on each tick; integer division shows whole seconds left, so 59999
			// ms displays as 59.
			btn_get_code.setClickable(false);
			btn_get_code.setBackgroundResource(R.drawable.btn_re_get_code);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
