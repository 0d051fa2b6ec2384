/*
 * Checks the three password fields in a fixed order and sends the change request only when all
 * checks pass. On success it passes the server's result to UserServiceImpl.dealWith, sets a result
 * code for the caller and closes.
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
import com.xh.teacher.http.ModifyPasswordTask;
import com.xh.teacher.model.ModifyPasswordResult;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends AbstractActivity {

	@ViewInject(R.id.et_old_password)
	private EditText et_old_password;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.et_password_check)
	private EditText et_password_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ViewUtils.inject(mActivity);
	}

	@OnClick(R.id.btn_submit)
	public void onClick(View v) {
		String oldPassword = et_old_password.getText().toString();
		String password = et_password.getText().toString();
		String passwordCheck = et_password_check.getText().toString();
		// Stops at the first failure: empty old password, then a new password shorter than 6, then
		// a mismatch. For example, "abc12" with a different confirmation is reported as too short.
		if (TextUtils.isEmpty(oldPassword)) {
			Config.toast(mActivity, "请输入原密码");
		} else if (password.length() < 6) {
			Config.toast(mActivity, "新密码不能少于6位");
		} else if (!password.equals(passwordCheck)) {
			Config.toast(mActivity, "两次输入的新密码不一致");
		} else {
			// The confirmation is sent too, even though it has already been checked equal to the
			// new password.
			ModifyPasswordTask task = new ModifyPasswordTask(mActivity, mActivity, "提交中...", oldPassword, password,
					passwordCheck);
			task.setCallback(new RequestCallBack<ModifyPasswordResult>() {
				@Override
				public void onSuccess(ModifyPasswordResult xhResult) {
					// dealWith runs before setResult and finish, so the returned data is handled
					// before the caller resumes.
					new UserServiceImpl(mActivity).dealWith(xhResult.returnResult);
					setResult(Config.Result.MODIFY_PASSWORD);
					finish();
				}
			});
			task.executeRequest();
		}
	}
}
