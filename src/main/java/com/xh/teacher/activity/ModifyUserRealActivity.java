/*
 * Pre-fills the current real name from the global user. On submit it trims the input, rejects an
 * empty name and sends a User that carries only the new name. On success it hands the result to
 * UserServiceImpl.dealWith, sets a result code and closes.
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.UpdateAccountTask;
import com.xh.teacher.model.UpdateAccountResult;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

/**
 * 修改真实姓名
 */
public class ModifyUserRealActivity extends AbstractActivity {

	@ViewInject(R.id.et_realname)
	private EditText et_realname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_real);
		ViewUtils.inject(mActivity);
		// Assumes GlobalValue already holds a logged-in user; getUser() is used without a null
		// check.
		et_realname.setText(GlobalValue.ins().getUser().getRealName());
	}

	@OnClick(R.id.btn_submit)
	public void onClick(View v) {
		// Trimming means input made only of spaces is rejected and outer spaces are not sent; "
		// Li " is sent as "Li".
		String realname = et_realname.getText().toString().trim();
		if (TextUtils.isEmpty(realname)) {
			Config.toast(mActivity, "真实姓名不能为空");
			return;
		}
		// A fresh User with only the real name set, so no other account field is filled in the
		// request.
		User user = new User();
		user.setRealName(realname);
		UpdateAccountTask task = new UpdateAccountTask(mActivity, mActivity, user);
		task.setCallback(new RequestCallBack<UpdateAccountResult>() {
			@Override
			public void onSuccess(UpdateAccountResult xhResult) {
				new UserServiceImpl(mActivity).dealWith(xhResult.returnResult);
				setResult(Config.Result.MODIFY_USER_REALNAME);
				finish();
			}
		});
		task.executeRequest();
	}
}
