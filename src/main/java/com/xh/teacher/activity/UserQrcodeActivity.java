/*
 * Shows the user's head image, nickname and an account QR code, and lets the user save the code as
 * a picture. Views are injected by xUtils annotations after the layout is set. The QR bitmap is
 * built on the first window focus, once the image view has a measured width. Tapping the code
 * opens a save popup that draws it onto a background and saves the result to the camera directory.
 */
package com.xh.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.constant.QrcodeConstant;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.pop.PictureSavePopup;
import com.xh.teacher.service.IFileDataService;
import com.xh.teacher.service.impl.FileDataServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;

public class UserQrcodeActivity extends AbstractActivity{

	private User user;
	@ViewInject(R.id.tv_nickname)
	private TextView tv_nickname;
	private Bitmap bitmap;
	private PictureSavePopup pictureSaveWindow;
    @ViewInject(R.id.iv_head)
	private ImageView iv_head;
    @ViewInject(R.id.iv_qcode_image)
	private ImageView iv_qcode_image;
	/**
	 * Ensures the QR bitmap is generated only once, on the first focus gain.
	 */
	private boolean isInitData = false;
	
	private IFileDataService fileDataService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_qrcode);
		// Injection must follow setContentView so the annotated ids can be found in the layout.
		ViewUtils.inject(mActivity);
		initElement();
	}
	
	private void initElement() {
		user = GlobalValue.ins().getUser();
		if(user == null){
			finish();
		}else{
			fileDataService = new FileDataServiceImpl(this);
			
			// bitmapUtils is inherited, since this class declares none.
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://server.example", user.getImageLargePath());
			tv_nickname.setText(user.getNickName());
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && !isInitData){
			isInitData = true;
			isInitData = true;
			bitmap = Config.getQrcode(QrcodeConstant.Type.ACCOUNT,user.getUnionCode(),iv_qcode_image.getWidth());
			if(bitmap != null){
				iv_qcode_image.setImageBitmap(bitmap);
			}
		}
	}
	
	@OnClick({R.id.iv_qcode_image})
	public void onClick(View v) {
		if(v.getId() == iv_qcode_image.getId()){
			saveQCodeImage();
		}
	}
	
	public void saveQCodeImage(){
		// Before the bitmap exists, or if generation returned null, a tap does nothing.
		if(bitmap != null){
			if (pictureSaveWindow == null) {
				pictureSaveWindow = new PictureSavePopup(this);
				pictureSaveWindow.setCallBack(new PictureSavePopup.CallBack() {
					@Override
					public void onSavePicture() {
						// The composite uses the view's drawing cache, meaning the image as shown
						// on screen rather than the generated bitmap.
						Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_img_qcode);
						iv_qcode_image.setDrawingCacheEnabled(true);
						iv_qcode_image.buildDrawingCache();
						Bitmap iv_bitmap_qcode = iv_qcode_image.getDrawingCache();
						Bitmap finalBitmap = XhBitmapUtil.createBitmap(bgBitmap,iv_bitmap_qcode);
						fileDataService.savePicture(finalBitmap, FileUtil.getCameraPath());
					}
				});
			}
			pictureSaveWindow.showAtLocation((View) findViewById(R.id.pop_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
