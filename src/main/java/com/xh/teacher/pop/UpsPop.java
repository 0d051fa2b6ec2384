/*
 * Shows a popup listing the users who liked a post, through a UpsPopAdapter. The adapter is
 * created without data, and setUpsList passes a new list to it through dataChanged.
 */
package com.xh.teacher.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xh.teacher.R;
import com.xh.teacher.adapter.UpsPopAdapter;
import com.xh.teacher.bean.UpsMessage;

import java.util.List;

/**
 * 点赞用户列表弹出框
 */
public class UpsPop extends PopupWindow {

	private UpsPopAdapter upsPopAdapter;

	public UpsPop(Activity activity) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_ups, null);
		ListView lv_ups = (ListView) view.findViewById(R.id.lv_ups);
		// The adapter starts with a null list, and setUpsList supplies the data later.
		upsPopAdapter = new UpsPopAdapter(activity, null);
		lv_ups.setAdapter(upsPopAdapter);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With outside touch enabled and a background drawable set, tapping outside dismisses the
		// popup.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setUpsList(List<UpsMessage> upsList) {
		upsPopAdapter.dataChanged(upsList);
	}
}
