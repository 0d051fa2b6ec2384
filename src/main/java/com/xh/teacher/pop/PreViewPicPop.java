/*
 * Shows one image full-screen in a zoomable view and closes on a single tap on the image or on a
 * touch outside the image view. The constructor inflates the layout, sets the window to fill the
 * screen and loads the picture through initView. initView looks in the in-memory ImageCache first
 * and only falls back to loading imgUrl with xUtils BitmapUtils when the cache has no bitmap for
 * it.
 */
package com.xh.teacher.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.ImageCache;
import com.xh.teacher.R;
import com.xh.teacher.widget.ZoomImageView;
import com.xh.teacher.widget.ZoomImageView.OnSingleTouchListener;

/**
 * 图片预览
 * 
 */

public class PreViewPicPop extends PopupWindow{

	private Context context;
	private View view;
	private ZoomImageView zim_preview;
	private BitmapUtils bitmapUtils;
	
	public PreViewPicPop(Context context, String imgUrl){
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		
		view = LayoutInflater.from(context).inflate(R.layout.pop_preview_pic, null);
		zim_preview = (ZoomImageView) view.findViewById(R.id.zim_preview);
		
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		initView(imgUrl);
		setFocusable(true);
		setOutsideTouchable(true);
		// Applies the focusable and outside-touch settings just made to the window.
		update();
		
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch strictly inside the image view's window box is left alone, and one on or
				// beyond its edges dismisses. Every touch on the root view is consumed.
				int[] contentViewPos = new int[] { 0, 0 };
				zim_preview.getLocationInWindow(contentViewPos);
				int contentViewLeft = contentViewPos[0];
				int contentViewTop = contentViewPos[1];
				
				int contentViewBottom = contentViewTop + zim_preview.getHeight();
				int contentViewRight = contentViewLeft + zim_preview.getWidth();
				if ( ! ((event.getX() > contentViewLeft) && (event.getX() < contentViewRight) 
						&& (event.getY() > contentViewTop) && (event.getY() < contentViewBottom))) {
					dismiss();
				}
				return true;
			}
		});
		
		zim_preview.setOnSingleTouchListener(new OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch() {
				dismiss();
			}
		});
	}
	
	/**
	 * imgUrl is both the cache key and the address BitmapUtils loads. On a cache miss,
	 * BitmapUtils.display fills the view itself once it has the bitmap.
	 */
	private void initView(String imgUrl){
		Bitmap bitmap = ImageCache.getInstance().get(imgUrl);
		if(bitmap != null){
			zim_preview.setImageBitmap(bitmap);
		}else{
			bitmapUtils.display(zim_preview, imgUrl);
		}
	}
}
