/*
 * Shows a row of page dots, one ImageView per page, with the focused drawable on the selected dot
 * and the normal drawable on the rest; changeToPage moves the focus by swapping two images.
 */
package com.xh.teacher.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.teacher.util.Config;

import java.util.ArrayList;
import java.util.List;

//分页控制器
public class PageControl extends LinearLayout {
	private int normalDrawable;
	private int forcusDrawable;
	private int pageCount;
	private List<ImageView> dotimageList;
	private int mSelectedIndex = 0;
	private Context context;
	public PageControl(Context context, int pageCount, int forcusDrawable, int normalDrawable) {
		super(context);
		this.context = context;
		this.pageCount = pageCount;
		this.forcusDrawable = forcusDrawable;
		this.normalDrawable = normalDrawable;
		dotimageList = new ArrayList<ImageView>();
		initDots(pageCount);
	}
	
	/**
	 * Rebuilds the dots from scratch and resets the selection to the first dot; with one page or
	 * fewer, no dots are added. All dots share one square LayoutParams of 10 × Config.density,
	 * with 5 px side margins and equal weight.
	 */
	public void initDots(int pageCount){
		dotimageList.clear();
		this.removeAllViews();
		this.pageCount = pageCount;
		this.mSelectedIndex = 0;
		LayoutParams localLayoutParams = new LayoutParams(
				10 * Config.density, 10 * Config.density, 1.0F);
		localLayoutParams.leftMargin = 5;
		localLayoutParams.rightMargin = 5;
		if (1 < pageCount){
			for (int j = 0; j < pageCount; j++) {
					ImageView localImageView = new ImageView(context);
					dotimageList.add(localImageView);
					if (j == 0) {
						localImageView.setImageResource(forcusDrawable);
					} else {
						localImageView.setImageResource(normalDrawable);
					}
					this.addView(localImageView, localLayoutParams);
			}
		}
	}
	
	public void changeToPage(int selectedIndex) {
		if (selectedIndex > pageCount || selectedIndex < 0)
			return;
		// Only the old and new dots change, and selecting the current dot does nothing.
		if (mSelectedIndex != selectedIndex) {
				dotimageList.get(mSelectedIndex).setImageResource(normalDrawable);
				dotimageList.get(selectedIndex).setImageResource(forcusDrawable);
				mSelectedIndex = selectedIndex;
		}
	}
}
