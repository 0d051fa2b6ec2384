/*
 * Runs the teacher app's sign-in screen. It wires the login form and the QQ and WeChat icons to
 * one click handler, sends an account or third-party login request, and then opens the main
 * screen. A password login hands the result to the user service, then fetches the class list
 * unless the global user's authority is "2"; success, failure and timeout of that fetch all lead
 * to the main screen. Social login starts ShareSDK authorization, and its completion callback
 * passes the platform's user id, name and platform name into a third-party login request. On
 * creation the screen checks for a version update and, when told to continue, updates the crash
 * log.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.ThirdUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.LoginTask;
import com.xh.teacher.http.QueryClassTask;
import com.xh.teacher.http.ThirdLoginTask;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.model.LoginResult;
import com.xh.teacher.model.ThirdLoginResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.ClassesServiceImpl;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.CrashLogUtil;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.VersionUpdateUtil;

import java.util.HashMap;

public class LoginActivity extends AbstractActivity implements View.OnClickListener , TextView.OnEditorActionListener
{
	private EditText et_login_name;
	private EditText et_login_password;
	private Button btn_login;
	private Button btn_regist;
	private Button btn_foget_passord;
	private ImageView iv_qqicon;
	private ImageView iv_wechaticon;

	/** 用户数据接口 */
	private IUserService userService;
	/** 班级数据接口 */
	private IClassesService classesService;
	private LinearLayout pop_container;
	/**
	 * Holds this screen so anonymous callbacks can pass the activity itself, since inside them
	 * `this` is the callback.
	 */
	private Activity activity;


	@Override
	protected void setStatusBarColor()
	{
		setStatusBarColor(getResources().getColor(R.color.black));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initElement();
	}

	private void initElement()
	{
		activity = this;
		userService = new UserServiceImpl(this);
		classesService = new ClassesServiceImpl(mActivity);
		pop_container = (LinearLayout)findViewById(R.id.pop_container);
		et_login_name = (EditText)findViewById(R.id.et_login_name);
		et_login_password = (EditText)findViewById(R.id.et_login_password);
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_regist = (Button)findViewById(R.id.btn_regist);
		btn_foget_passord = (Button)findViewById(R.id.btn_foget_passord);
		iv_qqicon = (ImageView)findViewById(R.id.iv_qqicon);
		iv_wechaticon = (ImageView)findViewById(R.id.iv_wechaticon);
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_foget_passord.setOnClickListener(this);
		iv_qqicon.setOnClickListener(this);
		iv_wechaticon.setOnClickListener(this);
		et_login_password.setOnEditorActionListener(this);

		/** 检测版本更新 */
		VersionUpdateUtil.checkUpdate(this, this, new VersionUpdateUtil.CallBack()
		{
			@Override
			public void onContinue()
			{
				// 更新错误日志
				CrashLogUtil.updateCrashLog(activity);
			}
		} , true);

		// Any touch on the container hides the keyboard; returning true consumes the touch so
		// nothing else handles it.
		pop_container.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v,MotionEvent event)
			{
				hideSoft();
				return true;
			}
		});
	}


	/**
	 * 隐藏软键盘
	 */
	public void hideSoft()
	{
		View v = getCurrentFocus();
		// Does nothing when no view has focus or the focused view is not a text field.
		if(v != null && v instanceof EditText)
		{
			hideSoftInput(v.getWindowToken());
		}
	}

	/**
	 * Dispatches by comparing the clicked view's id with each control's id in turn, so the ids
	 * must be distinct. Username and password are passed on exactly as typed, with no empty check
	 * here.
	 */
	public void click(View v)
	{
		if(v.getId() == btn_regist.getId())
		{
			Intent registIntent = new Intent(this , RegistActivity.class);
			startActivity(registIntent);
		}
		else if(v.getId() == btn_login.getId())
		{
			String username = et_login_name.getText().toString();
			String password = et_login_password.getText().toString();
			login(username , password);
		}
		else if(v.getId() == btn_foget_passord.getId())
		{
			Intent passwordIntent = new Intent(this , GetPasswordActivity.class);
			startActivityForResult(passwordIntent , Config.Request.REQUEST_CODE.intValue());
		}
		else if(v.getId() == iv_qqicon.getId())
		{
			hideSoft();
			ThirdUtil.authorizeSSO(ShareSDK.getPlatform(this , QQ.NAME) , this);
		}
		else if(v.getId() == iv_wechaticon.getId())
		{
			hideSoft();
			ThirdUtil.authorizeSSO(ShareSDK.getPlatform(this , Wechat.NAME) , this);
		}
	}

	/**
	 * Only onSuccess does any work here, so other outcomes get RequestCallBack's own behaviour.
	 * The progress text is shown by the task while the request runs.
	 */
	public void login(String username,String password)
	{
		hideSoft();
		LoginTask task = new LoginTask(this , this , "登录中，请稍候..." ,
				username , password);
		task.setCallback(new RequestCallBack<LoginResult>()
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(LoginResult loginResult)
			{
				// 处理返回数据
				userService.dealWith(loginResult.returnResult);
				// Class loading starts only after the login result has been handled, and
				// navigation waits for it.
				getClassList();
			}
		});
		task.executeRequest();
	}


	public void getClassList()
	{
		// Precondition: a user must already be stored in GlobalValue, or the calls below throw.
		final User user = GlobalValue.ins().getUser();
		// Example: authority "2" skips the class query and goes straight to the main screen. Any
		// other value, including null, queries the classes for the user's teacher id.
		if(!"2".equals(user.getAuthority()))
		{
			QueryClassTask queryClassTask = new QueryClassTask(mActivity , mActivity , null ,
					user.getTeacherId() , "");
			queryClassTask.setCallback(new RequestCallBack<ClassesListResult>()
			{
				@Override
				public void onSuccess(ClassesListResult classesResult)
				{
					classesService.dealWithClassesListResult("" , user.getTeacherId() , classesResult);
					afterGetDataFromNet();
				}

				// Failure and timeout also move on, so a failed class fetch never leaves the user
				// stuck on the login screen.
				@Override
				public void onFail(Context context,XhResult classesResult)
				{
					afterGetDataFromNet();
				}

				@Override
				public void onNetworkTimeout(Context context)
				{
					afterGetDataFromNet();
				}
			});
			queryClassTask.executeRequest();
		}
		else
			afterGetDataFromNet();
	}


	private void afterGetDataFromNet()
	{
		Config.gotoMain(activity , null);
	}

	/**
	 * Unlike the password path, success here goes straight to the main screen with no class query.
	 */
	private void thirdLogin(String openId , String nickname,String type)
	{
		hideSoft();
		ThirdLoginTask task = new ThirdLoginTask(this , this , "登录中，请稍后..." ,
				openId , nickname , type);
		task.setCallback(new RequestCallBack<ThirdLoginResult>()
		{
			@Override
			public void onSuccess(ThirdLoginResult loginResult)
			{
				// 处理返回数据
				userService.dealWith(loginResult.returnResult);
				Config.gotoMain(activity , null);
			}
		});
		task.executeRequest();
	}

	@Override
	public void onCancel(cn.sharesdk.framework.Platform platform , int action)
	{
		super.onCancel(platform , action);
	}


	@Override
	public void onError(cn.sharesdk.framework.Platform platform , int action , Throwable throwable)
	{
		super.onError(platform , action , throwable);
	}


	@Override
	public void onComplete(final cn.sharesdk.framework.Platform platform,
							final int action,final HashMap<String, Object> resMap)
	{
		super.onComplete(platform , action , resMap);
		// Continues only when action equals 8 and a result map was delivered; any other callback
		// just reaches the superclass handler.
		if(action == 8 && resMap != null)
		{
			PlatformDb db = platform.getDb();
			final String userId = db.getUserId();
			final String userName = db.getUserName();
			final String platformNname = db.getPlatformNname();
			// Posted to the UI thread because thirdLogin touches the focused view and starts a
			// request that shows a progress message.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					thirdLogin(userId , userName,platformNname);
				}
			});
		}
	}


	@Override
	public void onClick(View v)
	{
		click(v);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			// Runs each time the window regains focus, for example on returning from the register
			// or password screens, not just once.
			Config.initBaseData(activity);
		}
	}


	@Override
	public boolean onEditorAction(TextView v,int actionId,KeyEvent event)
	{
		// The Done key on the password field submits the same way as the login button. Because
		// true is returned for every action, other editor actions are consumed and do nothing.
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			hideSoft();
			String username = et_login_name.getText().toString();
			String password = et_login_password.getText().toString();
			login(username , password);
		}
		return true;
	}
}
