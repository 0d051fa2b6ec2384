/*
 * Grid adapter for one page of emoji: one cell per emoji showing its text, plus a final extra cell
 * showing the back image. Each cell is inflated once per position and cached in viewMap, ignoring
 * convertView, so the same view returns for a position every time.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.xh.teacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEmojiGridAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Activity mActivity;
	private List<Emojicon> mData;
	private Map<Integer, View> viewMap;

	public MyEmojiGridAdapter(Activity mActivity, List<Emojicon> mData) {
		this.mActivity = mActivity;
		this.mData = mData;
		inflater = mActivity.getLayoutInflater();
		viewMap = new HashMap<Integer, View>();
	}
	
	@Override
	public int getCount() {
		// The extra cell is the trailing back cell; an empty list still gives one cell.
		return mData.size() + 1;
	}
	
	@Override
	public Object getItem(int position) {
		// Item and id are just the position; callers map it back to their own list.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!viewMap.containsKey(position)) {
			View rootView = inflater.inflate(
					R.layout.adapter_myemoji_grid, null);
			TextView tv_emoji = (TextView) rootView.findViewById(R.id.tv_emoji);
			ImageView iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
			if (position < mData.size()) {
				tv_emoji.setVisibility(View.VISIBLE);
				Emojicon emoji = mData.get(position);
				tv_emoji.setText(emoji.getEmoji());
			} else {
				iv_back.setVisibility(View.VISIBLE);
			}
			viewMap.put(position, rootView);
		}
		return viewMap.get(position);
	}

}
