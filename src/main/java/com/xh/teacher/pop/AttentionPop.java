/*
 * Shows a full-screen dimmed prompt whose text is set by setAttentionMsg and which stays open
 * against plain dismiss() calls while it is showing. showAtLocation clears isCanDismiss, so any
 * dismiss() call does nothing until a caller uses dismiss(true) or setCanDismiss(true) and then
 * dismiss().
 */
package com.xh.teacher.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.util.Config;

/**
 * 通用加载提示
 */
public class AttentionPop extends PopupWindow {
	private Context context;
	private View rootView;
	private RelativeLayout rl_rootview;
	private TextView tv_attention_msg;// 提示文字
	/**
	 * Starts true and is set to false each time the popup is shown.
	 */
	private boolean isCanDismiss;// 是否可以消失

	public AttentionPop(Context context) {
		super(context);
		this.context = context;
		isCanDismiss = true;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.pop_attention, null);
		rl_rootview=(RelativeLayout) rootView.findViewById(R.id.rl_rootview);
		tv_attention_msg=(TextView) rootView.findViewById(R.id.tv_attention_msg);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) rl_rootview.getLayoutParams();
		// Pushes the panel down by Config.topHeight on top of the margin from the layout.
		lp.topMargin=lp.topMargin+Config.topHeight;
		rl_rootview.setLayoutParams(lp);
		this.setContentView(rootView);
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x9F000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * dismiss(false) only locks the popup; dismiss(true) unlocks it and closes it.
	 */
	public void dismiss(boolean isCanDismiss) {
		this.isCanDismiss = isCanDismiss;
		dismiss();
	}

	@Override
	public void dismiss() {
		if (isCanDismiss) {
			super.dismiss();
		}
	}
	
	public void setAttentionMsg(String attentionMsg){
		tv_attention_msg.setText(attentionMsg);
	}
	  
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Locks the popup so plain dismiss() calls are ignored while it is visible.
		isCanDismiss = false;
		super.showAtLocation(parent, gravity, x, y);
	}

	public void setCanDismiss(boolean isCanDismiss) {
		this.isCanDismiss = isCanDismiss;
	}
}
