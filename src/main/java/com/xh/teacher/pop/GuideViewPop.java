/*
 * Shows a full-screen dimmed popup that steps through a list of guides. initList stores the guides
 * and optional bitmaps and shows the first one. Each tap on the overlay moves to the next guide,
 * and a tap on the last guide dismisses the popup. The circle view appears only for guides that
 * allow clicking it, and it reports to the listener before dismissing. The listener also hears
 * every dismissal, with the current position and that guide's classes name as the tag.
 */
package com.xh.teacher.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.Guide;
import com.xh.teacher.listener.GuideListener;

import java.util.List;
import java.util.Map;

/**
 * 引导浮层：依次显示引导，点击浮层显示下一条，全部显示后关闭
 */
public class GuideViewPop extends PopupWindow {

	private View parentView;
	private GuideListener guideListener;
	private List<Guide> guideList;
	/**
	 * Keyed by guide position; for each position only the first bitmap in its list is shown.
	 */
	private Map<Integer, List<Bitmap>> bitmapMap;
	/**
	 * Index of the guide on screen. Both listener callbacks read it, so at dismissal it holds the
	 * last guide shown.
	 */
	private int position;

	private ImageView iv_guide;
	private TextView tv_message;
	private TextView tv_circle1;

	public GuideViewPop(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pop_guide_view, null);
		iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_circle1 = (TextView) view.findViewById(R.id.tv_circle1);
		tv_circle1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (guideListener != null) {
					// Dismissing afterwards also triggers onGuideDissmiss, so the listener
					// receives both calls for the same position.
					guideListener.onGuideClick1(getTag(), position);
				}
				dismiss();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with three guides, taps at positions 0 and 1 advance to 1 and 2, and a
				// tap at position 2 dismisses. A tap before initList throws, because guideList is
				// null.
				if (position < guideList.size() - 1) {
					showGuide(position + 1);
				} else {
					dismiss();
				}
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (guideListener != null) {
					guideListener.onGuideDissmiss(getTag(), position);
				}
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x99000000));
	}

	/**
	 * @param guideList 引导列表
	 * @param bitmapMap 每条引导要显示的图片（可为null）
	 */
	public void initList(List<Guide> guideList, Map<Integer, List<Bitmap>> bitmapMap) {
		this.guideList = guideList;
		this.bitmapMap = bitmapMap;
		// An empty list throws IndexOutOfBoundsException here, in showGuide(0).
		showGuide(0);
	}

	private void showGuide(int position) {
		this.position = position;
		Guide guide = guideList.get(position);
		tv_message.setText(guide.getMessage());
		tv_message.setVisibility(TextUtils.isEmpty(guide.getMessage()) ? View.GONE : View.VISIBLE);
		tv_circle1.setVisibility(guide.isCircleCanClick1() ? View.VISIBLE : View.GONE);
		// A null map, a missing entry or an empty list hides the image.
		List<Bitmap> bitmaps = bitmapMap == null ? null : bitmapMap.get(position);
		if (bitmaps != null && bitmaps.size() > 0) {
			iv_guide.setImageBitmap(bitmaps.get(0));
			iv_guide.setVisibility(View.VISIBLE);
		} else {
			iv_guide.setVisibility(View.GONE);
		}
	}

	private String getTag() {
		// The current guide's classes name serves as the tag for both listener callbacks.
		return guideList.get(position).getClassesName();
	}

	public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setGuideListener(GuideListener guideListener) {
		this.guideListener = guideListener;
	}
}
