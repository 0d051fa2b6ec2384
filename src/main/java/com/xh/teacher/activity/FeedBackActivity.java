/*
 * Sends the typed feedback to the server. An empty box shows a toast and sends nothing, and the
 * screen closes only after a successful submit.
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
import com.xh.teacher.http.FeedBackTask;
import com.xh.teacher.model.FeedBackResult;
import com.xh.teacher.util.Config;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AbstractActivity {

	@ViewInject(R.id.et_content)
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		ViewUtils.inject(mActivity);
	}

	@OnClick(R.id.btn_submit)
	public void onClick(View v) {
		// Trimming means that whitespace-only input counts as empty.
		String content = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Config.toast(mActivity, "请输入反馈内容");
			return;
		}
		// The keyboard is hidden before the request starts.
		hideSoftInput(et_content.getWindowToken());
		FeedBackTask task = new FeedBackTask(mActivity, mActivity, content, "1");// 1:教师端
		task.setCallback(new RequestCallBack<FeedBackResult>() {
			@Override
			public void onSuccess(FeedBackResult xhResult) {
				Config.toast(mActivity, "提交成功，感谢您的反馈");
				// finish() is reached only from onSuccess.
				finish();
			}
		});
		task.executeRequest();
	}
}
