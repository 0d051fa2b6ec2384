/*
 * Shows a small dropdown beside a teacher entry, with one button to make or remove an admin and
 * one to delete. The choice goes to a SchTeaManagerListener for the SchoolTeacher given at
 * construction. The constructor reads the panel's declared layout height and picks the admin
 * button's label from the teacher's authority. showPopupWindow then uses that height to open the
 * popup below the anchor view, or above it with an upward background when the given bottom is near
 * the limit.
 */
package com.xh.teacher.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xh.teacher.R;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.listener.SchTeaManagerListener;
import com.xh.teacher.util.Config;

/**
 * 指定管理员/取消/删除
 * 
 */

public class SetAdminPop extends PopupWindow {

	private Context context;
	private SchTeaManagerListener listener;
	private SchoolTeacher mTeacher;
	private View view;
	private LinearLayout ll_rootview;
	private Button btn_is_admin;
	private Button btn_delete;
	/**
	 * Pixel height of ll_rootview read from its layout params. If the layout declared WRAP_CONTENT
	 * or MATCH_PARENT, this holds that negative constant, not a size.
	 */
	private int height;

	public SetAdminPop(Context context, SchoolTeacher teacher) {
		this.context = context;
		this.mTeacher = teacher;
		view = LayoutInflater.from(context).inflate(R.layout.pop_switch_admin,
				null);
		ll_rootview = (LinearLayout) view.findViewById(R.id.ll_rootview);
		btn_is_admin = (Button) view.findViewById(R.id.btn_is_admin);
		btn_delete = (Button) view.findViewById(R.id.btn_delete);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_rootview
				.getLayoutParams();
		height = lp.height;

		// Authority "1" gets the remove-admin label; any other value, null included, gets the
		// make-admin label.
		if ("1".equals(mTeacher.getAuthority())) {
			btn_is_admin.setText("取消管理员");
		} else {
			btn_is_admin.setText("指定管理员");
		}

		btn_is_admin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != listener) {
					// Authority is read again at tap time, so the action follows the teacher's
					// current value even if it changed after the label was set.
					if ("1".equals(mTeacher.getAuthority())) {
						listener.cancleAdmin(mTeacher);
					} else {
						listener.setAdmin(mTeacher);
					}
				}
				dismiss();
			}
		});

		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.delete(mTeacher);
				}
				dismiss();
			}
		});

		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);

	}

	public void showPopupWindow(int bottom, View v) {
		// Example: height 200, Config.height 1000 and an anchor 50 tall. A bottom above 790 takes
		// this branch, with y offset -260 from the anchor's bottom edge. The popup's top is then
		// 210 above the anchor's top, and its 200-pixel body ends 10 above the anchor.
		if (bottom > Config.height - height - 10) {
			ll_rootview
					.setBackground(context
							.getResources()
							.getDrawable(
									R.drawable.ic_bg_tea_manage_up));
			this.showAsDropDown(v,
					-100,
					0 - height - 10 - v.getHeight());
		} else {
			ll_rootview
					.setBackground(context
							.getResources()
							.getDrawable(
									R.drawable.ic_bg_tea_manage));
			// Drops 10 pixels below the anchor's bottom edge, shifted 100 pixels left in both
			// branches.
			this.showAsDropDown(v, -100, 10);
		}
	}
	
	public void setListener(SchTeaManagerListener listener) {
		this.listener = listener;
	}
	
}
