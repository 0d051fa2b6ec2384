/*
 * Shows a web page: the launching intent's "title_top" extra becomes the header text and its
 * "web_url" extra is loaded into the WebView, while the back icon closes the screen.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.teacher.R;

public class WebActivity extends AbstractActivity {

	@ViewInject(R.id.tv_top_title)
	private TextView tv_top_title;

	@ViewInject(R.id.iv_goback)
	private ImageView iv_goback;

	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// Binds the annotated views and the click handler, so it has to run after setContentView
		// and before initElement reads those fields.
		ViewUtils.inject(mActivity);
		initElement();
	}

	/**
	 * 初始化组件内容
	 */
	private void initElement() {
		Intent intent = getIntent();
		String title_top = intent.getStringExtra("title_top");
		tv_top_title.setText(title_top);
		String web_url = intent.getStringExtra("web_url");
		webview.loadUrl(web_url);
	}

	@OnClick({ R.id.iv_goback})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		}

	}

}
