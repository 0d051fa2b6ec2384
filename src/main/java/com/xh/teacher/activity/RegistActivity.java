/*
 * Registration screen: the name must be numeric and is used as the mobile number for an SMS code,
 * and the password must be at least 6 chars and typed twice. getCode sends the code request and
 * drives a 60-second countdown on the code button, started when the request starts and reset at
 * once on failure or timeout. regist checks the fields in a fixed order, showing only the first
 * problem in tv_errormsg, then sends RegistTask. On success the returned user data is handed to
 * the user service and the main screen opens.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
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
import com.xh.common.util.StringUtil;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.GetMobileCheckCodeForRegistTask;
import com.xh.teacher.http.RegistTask;
import com.xh.teacher.model.GetMobileCheckCodeForRegistResult;
import com.xh.teacher.model.ParentRegistResult;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;

/**
 * 功能：注册
 *
 */
public class RegistActivity extends AbstractActivity {

	/**
	 * Holds this activity for use inside anonymous callbacks, where "this" would mean the
	 * callback.
	 */
	private AbstractActivity activity;

	@ViewInject(R.id.et_regist_name)
	private EditText et_regist_name;
	@ViewInject(R.id.et_regist_password)
	private EditText et_regist_password;
	@ViewInject(R.id.et_regist_confirm_password)
	private EditText et_regist_confirm_password;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.tv_errormsg)
	private TextView tv_errormsg;
	@ViewInject(R.id.btn_regist)
	private Button btn_regist;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	@ViewInject(R.id.tv_protocol_link)
	private TextView tv_protocol_link;
	
	// 注册用户对象
	private User user;

	// 用户服务接口
	private IUserService userService;
	// 倒计时
	private TimeCount timeCount;
	//判断手机号与短信验证码是否隐藏或显示
	private boolean isMobile = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ViewUtils.inject(mActivity);

		initElement();
	}

	private void initElement() {
		activity = this;
		userService = new UserServiceImpl(this);
		//初始化倒计时内容
		timeCount = new TimeCount(60 * 1000, 1000);
	}

	/**
	 * Sets isMobile from the name field: true only when the text is non-empty and
	 * StringUtil.isNumber accepts it; e.g. "abc" or an empty field gives false.
	 */
	public void initIsShowCode(){
		//注册名
		String registName = et_regist_name.getText().toString();
		if (!TextUtils.isEmpty(registName)) {
			if (StringUtil.isNumber(registName)) {
				isMobile = true;
			} else {
				isMobile = false;
			}
		} else {
			isMobile = false;
		}
	}
	
	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		// Hides the soft keyboard before the parent's back handling runs.
		hideSoftInput(getWindow().getDecorView().getWindowToken());
		super.back(view);
	}

	@OnClick({R.id.btn_regist, R.id.btn_get_code,R.id.tv_protocol_link })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			regist();
			break;
		case R.id.btn_get_code:
			// Clears any earlier code so an old one isn't submitted after asking for a new one.
			et_code.setText("");
			getCode();
			break;
		case R.id.tv_protocol_link:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title_top", "注册协议");
			intent.putExtra("web_url", "http://license.example/upload/license/reg_license.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取短信验证码
	 */
	public void getCode() {
		final String mobile = et_regist_name.getText().toString();
		// Only emptiness is checked here; the numeric check from initIsShowCode applies at
		// registration.
		if (TextUtils.isEmpty(mobile)) {
			XxsgUtil.toast(mActivity, "请输入手机号");
			return;
		}
		tv_errormsg.setText("");
		GetMobileCheckCodeForRegistTask getCodeTask = new GetMobileCheckCodeForRegistTask(this, this, mobile, "15");
		getCodeTask.setCallback(new RequestCallBack<GetMobileCheckCodeForRegistResult>() {
			@Override
			public void onStart() {
				// The countdown starts with the request, locking the button until it ends or the
				// request fails.
				timeCount.start();
			}

			@Override
			public void onSuccess(GetMobileCheckCodeForRegistResult xhResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Config.toast(activity, "验证码已发送至您的手机，请注意查收，15分钟之内有效。");
					}
				});
			}

			@Override
			public void onFail(Context context, final XhResult xhResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_errormsg.setText(xhResult.msg);
						// cancel does not call onFinish, so it is called directly to restore the
						// button text, background and clickability at once; the timeout branch
						// below does the same.
						timeCount.cancel();
						timeCount.onFinish();
					}
				});
			}

			@Override
			public void onNetworkTimeout(Context context) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_errormsg.setText("网络链接失败");
						timeCount.cancel();
						timeCount.onFinish();
					}
				});
			}
		});
		getCodeTask.executeRequest();
	}

	/**
	 * 注册
	 */
	private void regist() {
		String name = et_regist_name.getText().toString();
		String code = et_code.getText().toString();
		String password = et_regist_password.getText().toString();
		String confirm_password = et_regist_confirm_password.getText().toString();

		if (TextUtils.isEmpty(name)) {
			tv_errormsg.setText("请输入用户名！");
			return;
		}
		
		//初始化isMobile
		initIsShowCode();
		
		// A non-numeric name stops here with the phone-number message, so the SMS code is always
		// required below.
		if (!isMobile) {
			tv_errormsg.setText("请输入手机号！");
			return;
		}

		if (isMobile) {
			if (TextUtils.isEmpty(code)) {
				tv_errormsg.setText("请输入验证码！");
				return;
			}
		} else {
			code = "";
		}
		if (TextUtils.isEmpty(password)) {
			tv_errormsg.setText("请输入密码！");
			return;
		}
		// Length is counted in chars: "12345" fails, "123456" passes.
		if (password.length() < 6) {
			tv_errormsg.setText("密码不能小于6位！");
			return;
		}
		if (TextUtils.isEmpty(confirm_password)) {
			tv_errormsg.setText("请输入验证密码！");
			return;
		}
		// Checks run in order and each returns, so the user sees one message at a time, starting
		// with the earliest field.
		if (!password.equals(confirm_password)) {
			tv_errormsg.setText("密码与验证密码不一致！");
			return;
		}

		// Both password fields go to the server along with the name and SMS code.
		RegistTask registTask = new RegistTask(this, this, "注册中...", name, code, password, confirm_password);
		registTask.setCallback(new RequestCallBack<ParentRegistResult>() {
			// On success the returned result is saved through userService.dealWith and the main
			// screen opens with the "from_regist" marker.
			@Override
			public void onSuccess(ParentRegistResult registResult) {
				
				// 保存用户信息
				user = userService.dealWith(registResult.returnResult);
				// 跳转
				Config.gotoMain(RegistActivity.this, "from_regist");
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				tv_errormsg.setText(xhResult.msg);
			}

			@Override
			public void onNetworkTimeout(Context context) {
				tv_errormsg.setText("网络连接失败");
			}

		});
		registTask.executeRequest();
	}

	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		/**
		 * Total duration and tick interval in milliseconds; initElement uses 60000 and 1000.
		 */
		public TimeCount(long Timer, long countDownInterval) {
			super(Timer, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button so a new code can be requested.
			btn_get_code.setText("重新获取");
			btn_get_code.setBackgroundResource(R.drawable.btn_cus_green_corner_selector);
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the button locked and shows whole seconds left; integer division turns 59400
			// ms into "59秒".
			btn_get_code.setClickable(false);
			btn_get_code.setBackgroundResource(R.drawable.btn_re_get_code);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
