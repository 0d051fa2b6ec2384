/*
 * Binds a mobile number to the logged-in user through an SMS verification code. The entry mode
 * comes from the "fromIntentType" extra: from registration, leaving or a successful bind goes to
 * the main screen; otherwise the screen finishes, setting result BIND_MOBILE after a successful
 * bind. getCode requests a code and runs a 60-second TimeCount that locks the request button, and
 * a failure or timeout cancels it and restores the button. bind sends the mobile and code and
 * passes the server's returned user data to the user service before leaving.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.GetMobileCheckCodeTask;
import com.xh.teacher.http.MobileBindTask;
import com.xh.teacher.model.GetMobileCheckCodeResult;
import com.xh.teacher.model.MobileBindResult;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

public class BindMobileActivity extends AbstractActivity {
	
	@ViewInject(R.id.from_regist)
	private LinearLayout from_regist;
	
	@ViewInject(R.id.from_user_info)
	private LinearLayout from_user_info;

	@ViewInject(R.id.et_mobile)
	private EditText et_mobile;

	@ViewInject(R.id.et_code)
	private EditText et_code;
	
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	
	@ViewInject(R.id.btn_finish_bind)
	private Button btn_finish_bind;
	
	/**
	 * "from_regist" selects the registration mode; any other value, including null, selects the
	 * user-info mode.
	 */
	private String fromIntentType;
	
	private Intent fromIntent;
	
	private AbstractActivity activity;
	
	private User user;
	
	private IUserService userService;
	
	/**
	 * Built once in initElement and restarted for each code request.
	 */
	private TimeCount timeCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		ViewUtils.inject(mActivity);
		initElement();
	}
	
	private void initElement() 
	{
		activity=this;
		user = GlobalValue.ins().getUser();
		// Without a user the session ends and the service, intent type and timer stay unset.
		if(user == null){
			logout();
		} else {
			userService = new UserServiceImpl(this);
			fromIntent=getIntent();
			fromIntentType = fromIntent.getStringExtra("fromIntentType");
			// 60000 ms total with 1000 ms ticks, so the button counts down for 60 seconds.
			timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			// Only one of the two layout sections stays visible, matching the entry mode.
			if("from_regist".equals(fromIntentType)){
				from_user_info.setVisibility(View.GONE);
			}else{
				from_regist.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	public void back(View view) {
		// The on-screen back button follows the same rule as the hardware back key below.
		if("from_regist".equals(fromIntentType)){
			Config.gotoMain(activity, null);
		}else{
			finish();
		}
	}
	
	@OnClick({R.id.btn_get_code,R.id.btn_finish_bind})
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.btn_get_code:
				getCode();
				break;
			case R.id.btn_finish_bind:
				bind();
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From registration the key goes to the main screen and is consumed; otherwise the screen
		// finishes and false is returned; other keys go to the base handler.
		if(keyCode == KeyEvent.KEYCODE_BACK &&"from_regist".equals(fromIntentType)){  
			Config.gotoMain(activity, null);
            return true;  
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
        	finish();
        	return false;  
        } 
        return super.onKeyDown(keyCode, event);
	}

	public void getCode(){
		String mobile = et_mobile.getText().toString();
		if(TextUtils.isEmpty(mobile)){
			XxsgUtil.toast(mActivity, "请输入手机号");
		}else{
			GetMobileCheckCodeTask getCodeTask = new GetMobileCheckCodeTask(this, this, mobile, null);
			getCodeTask.setCallback(new RequestCallBack<GetMobileCheckCodeResult>() {
				@Override
				public void onStart(){
					// The countdown starts when the request begins, not when it succeeds, so the
					// button locks at once.
					timeCount.start(); // 开始计时
				}
				
				@Override
				public void onSuccess(GetMobileCheckCodeResult xhResult) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							XxsgUtil.toast(mActivity, "验证码已发送");
						}
					});
				}
				
				@Override
				public void onFail(Context context, XhResult xhResult) {
					super.onFail(context, xhResult);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// cancel stops the ticks without calling onFinish, so it is called
							// directly to restore the button's text, background and clickability.
							timeCount.cancel(); // 取消计时
							timeCount.onFinish();
						}
					});
				}
				
				@Override
				public void onNetworkTimeout(Context context) {
					super.onNetworkTimeout(context);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							timeCount.cancel(); // 取消计时
							timeCount.onFinish();
						}
					});
				}
			});
			getCodeTask.executeRequest();
		}
	}
	
	public void bind(){
		String mobile = et_mobile.getText().toString();
		String code =et_code.getText().toString();
		// Only emptiness is checked, mobile first; the number's format is not checked here.
		if(TextUtils.isEmpty(mobile)){
			XxsgUtil.toast(mActivity, "请输入手机号");
		}else if(TextUtils.isEmpty(code)){
			XxsgUtil.toast(mActivity, "请输入验证码");
		}else{
			MobileBindTask bindTask = new MobileBindTask(this, this, "绑定中...", mobile, code);
			bindTask.setCallback(new RequestCallBack<MobileBindResult>() {
				@Override
				public void onSuccess(MobileBindResult mobileBindResult) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The stored user is updated before navigating away.
							userService.dealWith(mobileBindResult.returnResult);
							if("from_regist".equals(fromIntentType)){
								Config.gotoMain(activity, null);
							}else{
								// Lets the calling screen see that a bind succeeded.
								activity.setResult(Config.Result.BIND_MOBILE);
								activity.finish();
							}
						}
					});
				}
			});
			bindTask.executeRequest();
		}
	}
	
	/**
	 * Each tick locks the button and shows the remaining whole seconds, e.g. 45300 ms left gives
	 * 45300 / 1000 = 45, shown as "45秒"; onFinish unlocks it with the retry label.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("重新获取");
			btn_get_code.setBackgroundResource(R.drawable.btn_cus_green_corner_selector);
			btn_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_code.setClickable(false);
			btn_get_code.setBackgroundResource(R.drawable.btn_re_get_code);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
