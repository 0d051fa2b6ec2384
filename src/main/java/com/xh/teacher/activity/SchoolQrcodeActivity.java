/*
 * Shows the QR code of the School passed under "school" as a borderless bitmap whose size comes
 * from the image view's layout width. Without a school the screen just closes.
 */
package com.xh.teacher.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.teacher.R;
import com.xh.teacher.bean.School;
import com.zxing.encoding.EncodingHandler;

public class SchoolQrcodeActivity extends AbstractActivity{

	@ViewInject(R.id.iv_qcode_image)private ImageView iv_qcode_image ;
	private School school ;
	private Bitmap qrCodeBitmap ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_qrcode);
		ViewUtils.inject(mActivity);
		initElement() ;
	}
	
	/**
	 * 初始化元素
	 */
	private void initElement(){
		school = getIntent().getParcelableExtra("school") ;
		if(school == null){
			finish();
		}else{
			// The size is taken from the layout params rather than a measured width, so the width
			// declared for the image view sets the code's size. The cast requires that the view's
			// params are RelativeLayout params.
			RelativeLayout.LayoutParams lp_qcode_image = (RelativeLayout.LayoutParams) iv_qcode_image.getLayoutParams() ;
			try {
				qrCodeBitmap = EncodingHandler.createQRCodeNoBorder(school.getQcode(),lp_qcode_image.width);
				iv_qcode_image.setImageBitmap(qrCodeBitmap); 
			} catch (WriterException e) {
				// If encoding fails, the stack trace is printed and the image view stays empty.
				e.printStackTrace();
			}
		}
	}
}
