/*
 * Shows the user's bean total, level, distance to the next level and this month's gain. It first
 * draws from the cached global user, then requests account info and redraws with the user returned
 * by UserServiceImpl.dealWith. showBeans is the one rendering method for both paths.
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.GetAccountInfoTask;
import com.xh.teacher.model.AccountInfoResult;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.GlobalValue;

/**
 * 我的时光豆：总数、等级、本月获得情况（来自账号信息）
 */
public class MyBeansActivity extends AbstractActivity {

	@ViewInject(R.id.tv_all_beans)
	private TextView tv_all_beans;
	@ViewInject(R.id.tv_level)
	private TextView tv_level;
	@ViewInject(R.id.tv_next_level)
	private TextView tv_next_level;
	@ViewInject(R.id.tv_month_beans)
	private TextView tv_month_beans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_beans);
		ViewUtils.inject(mActivity);
		// The cached user is drawn first so the screen has values during the request; it must not
		// be null.
		showBeans(GlobalValue.ins().getUser());
		GetAccountInfoTask task = new GetAccountInfoTask(mActivity, mActivity, null);
		task.setCallback(new RequestCallBack<AccountInfoResult>() {
			@Override
			public void onSuccess(AccountInfoResult xhResult) {
				// Redraws from the user that dealWith returns, not from the raw reply.
				showBeans(new UserServiceImpl(mActivity).dealWith(xhResult.returnResult));
			}
		});
		task.executeRequest();
	}

	private void showBeans(User user) {
		tv_all_beans.setText(user.getAllBeans());
		tv_level.setText(user.getLevelName());
		// For example, a next level named X with a distance of 20 reads "距离X还差20个时光豆".
		tv_next_level.setText("距离" + user.getNextLevelName() + "还差" + user.getDistanceNextLevel() + "个时光豆");
		tv_month_beans.setText("本月已获得" + user.getThisMonthAllGetBeans() + "个时光豆");
	}
}
