/*
 * Shows a full-screen popup with two role buttons, each reporting a role code to an optional
 * listener and then closing. The header button sends "1" and the teacher button sends "2"; a touch
 * outside the panel's rectangle also closes the popup.
 */
package com.xh.teacher.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xh.teacher.R;
import com.xh.teacher.listener.ChangeRoleListener;

public class ChangeRolePop extends PopupWindow {
	
	private View rootView;
	private LinearLayout ll_rootview;
	private Button btn_header,btn_teacher;
	/**
	 * Null until setRoleListener is called; the buttons then just close the popup.
	 */
	private ChangeRoleListener roleListener;
	
	public ChangeRolePop(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.pop_change_role, null);
		ll_rootview=(LinearLayout) rootView.findViewById(R.id.ll_rootview);
		btn_header=(Button) rootView.findViewById(R.id.btn_header);
		btn_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(roleListener!=null){
					roleListener.onRoleSelected("1");
				}
				dismiss();
			}
		});
		btn_teacher=(Button) rootView.findViewById(R.id.btn_teacher);
		btn_teacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(roleListener!=null){
					roleListener.onRoleSelected("2");
				}
				dismiss();
			}
		});
		this.setContentView(rootView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// The panel's rectangle comes from its position in the window plus its size, and points
		// exactly on an edge count as inside. Returning true consumes every touch on the root
		// view.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int[] location = new int[]{0,0};
				ll_rootview.getLocationInWindow(location);
				final int left = location[0];
				final int top = location[1];
				final int right = left + ll_rootview.getWidth();
				final int bottom = top + ll_rootview.getHeight();
				if (event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom) {
					dismiss();
				}
				return true;
			}
		});
	}
	public void setRoleListener(ChangeRoleListener roleListener) {
		this.roleListener = roleListener;
	}

}
