/*
 * Shows a bottom sheet with save and cancel buttons over a translucent dark background, and
 * reports a save tap through the CallBack given to setCallBack. The constructor inflates the
 * layout, wires both buttons and adds a touch handler on the root view that closes the popup for
 * touches outside the button panel. The showAtLocation override slides the panel in before the
 * window appears. Each button closes the popup after acting, so the save callback runs while the
 * popup is still showing.
 */
package com.xh.teacher.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xh.teacher.R;

public class PictureSavePopup extends PopupWindow{
	
	private View mMenuView;
	private Activity activity;
	private Button cancel_picture;
	private Button save_picture;
	private LinearLayout ll_picture;
	/**
	 * Optional; while it is null, tapping save only closes the popup.
	 */
	private CallBack callBack;

	public PictureSavePopup(Activity activity) {
		super(activity);
		this.activity = activity;	
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_picture_save, null);
		ll_picture = (LinearLayout) mMenuView.findViewById(R.id.ll_picture);
		save_picture = (Button) mMenuView.findViewById(R.id.save_picture);
		cancel_picture = (Button) mMenuView.findViewById(R.id.cancel_picture);
		
		save_picture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(null != callBack){
					callBack.onSavePicture();
				}	
				dismiss();
			}
		});
		cancel_picture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// ARGB colour: black at alpha 0x50, a light dim behind the popup content.
		ColorDrawable dw = new ColorDrawable(0x50000000);
		setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's window position plus its width and height form the box. A touch
				// strictly inside it is left to the panel, and a touch on an edge or beyond it
				// dismisses. Returning true consumes every touch that reaches the root view.
				int[] contentViewPos = new int[] { 0, 0 };
				ll_picture.getLocationInWindow(contentViewPos);
				int contentViewLeft = contentViewPos[0];
				int contentViewTop = contentViewPos[1];
				
				int contentViewBottom = contentViewTop + ll_picture.getHeight();
				int contentViewRight = contentViewLeft + ll_picture.getWidth();
				if ( ! ((event.getX() > contentViewLeft) && (event.getX() < contentViewRight) 
						&& (event.getY() > contentViewTop) && (event.getY() < contentViewBottom))) {
					dismiss();
				}
				return true;
			}
		});
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The slide-in runs on the panel alone, so the dim background appears without animating.
		ll_picture.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
		super.showAtLocation(parent, gravity, x, y);
	}
	
	public interface CallBack{
		public void onSavePicture();
	}
	
	public CallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
}
