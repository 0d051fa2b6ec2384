/*
 * Shows the logged-in teacher's profile (avatar, name, nickname, beans total) and a menu of
 * account screens. initElement reads the global user, logging out if there is none, and caches the
 * avatar path, nickname and name shown on screen. It then binds the views, shows or hides rows by
 * authority and starts a server request that refreshes the beans total. When refreshView gets the
 * user-info tag, getUserInfo compares the global user with the cached values and updates only the
 * views that changed. onClick sends each menu row to its screen by comparing view ids.
 */
package com.xh.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.FeedBackActivity;
import com.xh.teacher.activity.ManagerAdminActivity;
import com.xh.teacher.activity.MyBeansActivity;
import com.xh.teacher.activity.MyClassesActivity;
import com.xh.teacher.activity.MySchoolActivity;
import com.xh.teacher.activity.RankActivity;
import com.xh.teacher.activity.SystemSettingsActivity;
import com.xh.teacher.activity.UserInfoActivity;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.GetAccountInfoTask;
import com.xh.teacher.model.AccountInfoResult;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

import java.lang.reflect.Field;

@SuppressLint("ValidFragment")
public class UserFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Public no-argument constructor, so the framework can create this fragment again.
	 */
	public UserFragment() {
		
	}
	private View rootView;
	private BitmapUtils bitmapUtils;
	
	private ImageView iv_head;
	private TextView tv_teacher_nickname, 
					tv_teacher_name, 
					tv_all_beans,
					tv_myschool;
	private LinearLayout ll_all_beans, ll_rank;
	private RelativeLayout rl_user, 
						rl_my_school, 
						rl_set_administrator, 
						rl_feedback, 
						rl_change_role, 
						rl_system_settings,
						rl_exit;
	
	private User user;
	private IUserService userService;
	/**
	 * Last avatar path, nickname and name shown on screen; getUserInfo compares against them to
	 * skip redundant updates.
	 */
	private String userImageLargePath = "", userNickname = "", username = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initElement();
	}
	
	/**
	 * Clears the child fragment manager reference after detaching.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the base Fragment's private mChildFragmentManager field to null by reflection; if
		// the field is missing or cannot be written, detaching fails with a RuntimeException.
		Field childFragmentManager = null;
		try {
			childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {

			throw new RuntimeException(e);
		}

	}

	@Override
	protected void initElement() {
		user = GlobalValue.ins().getUser();
		// With no global user the session is ended, and nothing is bound or requested.
		if (null == user) {
			mActivity.logout();
			return;
		} else {
			userService = new UserServiceImpl(mActivity);
			bitmapUtils = new BitmapUtils(mActivity);
			// A null avatar path is stored as an empty string, so getUserInfo can call equals on
			// this cache.
			userImageLargePath = (user.getImageLargePath() == null) ? "" : user
					.getImageLargePath();
			userNickname = user.getNickName();
			username = user.getName();
		}

		iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
		tv_teacher_name = (TextView) rootView.findViewById(R.id.tv_teacher_name);
		tv_teacher_nickname = (TextView) rootView.findViewById(R.id.tv_teacher_nickname);
		ll_all_beans = (LinearLayout) rootView.findViewById(R.id.ll_all_beans);
		ll_rank = (LinearLayout) rootView.findViewById(R.id.ll_rank);
		rl_feedback = (RelativeLayout) rootView.findViewById(R.id.rl_feedback);
		rl_user = (RelativeLayout) rootView.findViewById(R.id.rl_user);
		tv_all_beans = (TextView) rootView.findViewById(R.id.tv_all_beans);
		rl_my_school = (RelativeLayout) rootView.findViewById(R.id.rl_my_school);
		rl_set_administrator = (RelativeLayout) rootView.findViewById(R.id.rl_set_administrator);
		rl_change_role = (RelativeLayout) rootView.findViewById(R.id.rl_change_role);
		rl_system_settings = (RelativeLayout) rootView.findViewById(R.id.rl_system_settings);
		rl_exit = (RelativeLayout) rootView.findViewById(R.id.rl_exit);
		
		tv_myschool = (TextView) rootView.findViewById(R.id.tv_myschool);

		// Row visibility must be set after the views are found and before the listeners are bound.
		initAuthorithChangeUi();
		tv_teacher_name.setText(user.getName());
		tv_teacher_nickname.setText(user.getNickName());
		tv_all_beans.setText(user.getAllBeans());

		initListener();
		// Loads the avatar from the user's large image path under the fixed image host prefix.
		XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://images.example",
				user.getImageLargePath());
		
		// Starts the server request after the local beans value is shown, so the screen has a
		// value until the server replies.
		getAccountTask();
		
		// Authority "2" relabels the school row; onClick uses the same check to open the class
		// screen instead of the school screen.
		if ("2".equals(user.getAuthority())) {
			tv_myschool.setText("我的班级");
		}
	}

	/**
	 * Only authority "0" sees the set-administrator row; every other value hides it.
	 */
	public void initAuthorithChangeUi() {
		if ("0".equals(user.getAuthority())) {
			rl_set_administrator.setVisibility(View.VISIBLE);
		} else {
			rl_set_administrator.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches account details with a loading message; on success, the local service processes the
	 * returned data and the result replaces user.
	 */
	public void getAccountTask() {
		GetAccountInfoTask infoTask = new GetAccountInfoTask(mActivity,
				mActivity, "加载中......");
		infoTask.setCallback(new RequestCallBack<AccountInfoResult>() {

			@Override
			public void onSuccess(final AccountInfoResult result) {
				// The reply is handled on the UI thread because it updates the beans text view.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						user = userService.dealWith(result.returnResult);
						tv_all_beans.setText(user.getAllBeans());
					}
				});
			}

			// Failures and timeouts are ignored, so the beans total keeps its earlier value.
			@Override
			public void onFail(Context context, XhResult xhResult) {

			}

			@Override
			public void onNetworkTimeout(Context context) {

			}

		});
		infoTask.executeRequest();
	}

	private void initListener() {
		ll_all_beans.setOnClickListener(this);
		ll_rank.setOnClickListener(this);
		rl_user.setOnClickListener(this);
		rl_my_school.setOnClickListener(this);
		rl_set_administrator.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_change_role.setOnClickListener(this);
		rl_system_settings.setOnClickListener(this);
		rl_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are compared with the bound views' ids, so each row needs a distinct id in the
		// layout.
		if (v.getId() == ll_all_beans.getId()) {
			XxsgUtil.gotoActivity(mActivity, MyBeansActivity.class);
		} else if (v.getId() == ll_rank.getId()) {
			XxsgUtil.gotoActivity(mActivity, RankActivity.class);
		} else if (v.getId() == rl_user.getId()) {
			// The profile and settings screens are opened for a result under the USER_FRAGMENT
			// request code, which onActivityResult checks.
			XxsgUtil.gotoActivityForResult(mActivity, UserInfoActivity.class,
					Config.Request.USER_FRAGMENT.intValue());
		} else if (v.getId() == rl_my_school.getId()) {
			if("2".equals(user.getAuthority())){
				XxsgUtil.gotoActivity(mActivity, MyClassesActivity.class);
			} else{
				XxsgUtil.gotoActivity(mActivity, MySchoolActivity.class);
			}
		} else if (v.getId() == rl_feedback.getId()) {
			XxsgUtil.gotoActivity(mActivity, FeedBackActivity.class);
		} else if (v.getId() == rl_set_administrator.getId()) {
			XxsgUtil.gotoActivity(mActivity, ManagerAdminActivity.class);
		} else if (v.getId() == rl_system_settings.getId()) {
			 XxsgUtil.gotoActivityForResult(mActivity, SystemSettingsActivity.class, Config.Request.USER_FRAGMENT.intValue());
		} else if (v.getId() == rl_change_role.getId()) {
			mActivity.showChangeRolePop();
		} else if (v.getId() == rl_exit.getId()) {
			// Logout cleanup runs with the activity's preference service before the login screen
			// is opened.
			Config.dealBeforeLogout(mActivity, mActivity.getPreferenceService());
			Config.gotoLogin(mActivity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a password-change result under the USER_FRAGMENT request gives a toast; any other
		// result is ignored.
		if (resultCode == Config.Result.MODIFY_PASSWORD.intValue()
				&& requestCode == Config.Request.USER_FRAGMENT.intValue()) {
			Config.toast(mActivity, "密码修改成功");
		}
	}

	public void getUserInfo() {
		user = GlobalValue.ins().getUser();
		// Example: a cached path "a" and a new path "b" differ, so the avatar is reloaded and the
		// cache becomes "b"; an unchanged path skips the reload.
		if (!userImageLargePath.equals(user.getImageLargePath())) {
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://images.example",
					user.getImageLargePath());
			userImageLargePath = (user.getImageLargePath() == null) ? "" : user
					.getImageLargePath();
		}
		// The null-aware comparison means a nickname changing to or from null still updates the
		// text and the cache.
		if (userNickname == null ? user.getNickName() != null : !userNickname.equals(user.getNickName())) {
			tv_teacher_nickname.setText(user.getNickName());
			userNickname = user.getNickName();
		}
		if (!username.equals(user.getName())) {
			tv_teacher_name.setText(user.getName());
			username = user.getName();
		}
	}
	
	@Override
	protected void refreshView(String tag) {
		// Reacts only to the user-info tag; any other tag leaves the view unchanged.
		if ("4_user_info".equals(tag)) {
			getUserInfo();
		}
	}
}
