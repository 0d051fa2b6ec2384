/*
 * Displays the value of a Qrcode passed in the launching intent under "qrcode_detail".
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.common.bean.Qrcode;
import com.xh.teacher.R;

/**
 * 详情：二维码失效详情页
 */
public class QrcodeInvalidInfoActivity extends AbstractActivity {

	@ViewInject(R.id.tv_qrcode)
	private TextView tv_qrcode;

	// 失效二维码详情
	private Qrcode qrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qcodeinvalidinfo);
		ViewUtils.inject(mActivity);

		initElement();
	}

	private void initElement() {
		// 二维码
		qrcode = getIntent().getParcelableExtra("qrcode_detail");
		// Without the extra the text view keeps its layout content; the view is already injected
		// by ViewUtils at this point.
		if (qrcode != null) {
			tv_qrcode.setText(qrcode.getQrvalue());
		}
	}

}
