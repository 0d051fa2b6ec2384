/*
 * Shows a pager of picture paths passed in the intent, opened at a given index, with a
 * "current/total" counter. selectedPosition is shared state: onPageSelected updates it, setCount
 * reads it, and the save popup reads it at the moment save is chosen. The popup is built on the
 * first showPicture call and reused after that.
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.teacher.R;
import com.xh.teacher.adapter.MessagePictureAdapter;
import com.xh.teacher.pop.PictureSavePopup;
import com.xh.teacher.service.IFileDataService;
import com.xh.teacher.service.impl.FileDataServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.widget.MyViewPager;

import java.util.ArrayList;

/**
 * 查看大图（可缩放、左右翻页，长按保存）
 */
public class MessagePictureActivity extends AbstractActivity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.vp_picture)
	private MyViewPager vp_picture;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;

	private ArrayList<String> picturePathList;
	private int selectedPosition;
	private PictureSavePopup pictureSavePopup;
	private IFileDataService fileDataService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_picture);
		ViewUtils.inject(mActivity);
		fileDataService = new FileDataServiceImpl(mActivity);
		// The list must be present: the adapter and setCount both call size() on it without a null
		// check.
		picturePathList = getIntent().getStringArrayListExtra("picture_path_list");
		// Defaults to the first picture when no position is passed.
		selectedPosition = getIntent().getIntExtra("picture_selected_position", 0);
		vp_picture.setAdapter(new MessagePictureAdapter(mActivity, vp_picture, picturePathList, Config.width,
				Config.height));
		vp_picture.setOnPageChangeListener(this);
		vp_picture.setCurrentItem(selectedPosition);
		// Called directly after setCurrentItem so the counter is right even if no page-selected
		// event arrives for the starting page.
		setCount();
	}

	/**
	 * 长按图片：保存图片
	 */
	public void showPicture() {
		// The callback reads selectedPosition when save is tapped, not when the popup is built, so
		// it always saves the page showing at that time.
		if (pictureSavePopup == null) {
			pictureSavePopup = new PictureSavePopup(mActivity);
			pictureSavePopup.setCallBack(new PictureSavePopup.CallBack() {
				@Override
				public void onSavePicture() {
					fileDataService.savePictureDownLoad(picturePathList.get(selectedPosition), FileUtil.getCameraPath());
				}
			});
		}
		pictureSavePopup.showAtLocation(vp_picture, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void setCount() {
		// Shows a 1-based position; for example, the second of five pictures has selectedPosition
		// 1 and displays "2/5".
		tv_count.setText((selectedPosition + 1) + "/" + picturePathList.size());
	}

	@Override
	public void onPageSelected(int position) {
		selectedPosition = position;
		setCount();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
