/*
 * Splits an emoji array into pages of 20 (3 rows of 7 cells, one cell kept for backspace), each
 * page a GridView backed by MyEmojiGridAdapter. Taps go to the MyEmojiListener: emoji cells report
 * their emoji and the extra last cell reports backspace. Page views are built once, cached in
 * viewMap and re-added on later instantiateItem calls.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.xh.teacher.R;
import com.xh.teacher.listener.MyEmojiListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEmojiPagerAdapter extends PagerAdapter {

	private Integer columnCount = 7;
	private Integer rowCount = 3;
	private Integer pageCount = 0;
	private LayoutInflater inflater;
	private Activity mActivity;
	private Emojicon[] mData;
	private Map<Integer, View> viewMap;
	private MyEmojiListener mEmojiListener;

	public MyEmojiPagerAdapter(Activity mActivity, Emojicon[] mData,
			MyEmojiListener emojiListener) {
		this.mActivity = mActivity;
		this.mData = mData;
		this.mEmojiListener = emojiListener;
		// Despite its name this is emojis per page: 3 * 7 - 1 = 20.
		pageCount = rowCount * columnCount - 1;
		inflater = mActivity.getLayoutInflater();
		viewMap = new HashMap<Integer, View>();
	}
	
	@Override
	public int getCount() {
		// Ceiling division: 45 emojis give 2 full pages plus a remainder of 5, so 3 pages; 40 give
		// 2; an empty array gives 0.
		return mData.length % pageCount > 0 ? (mData.length / pageCount) + 1 : mData.length
				/ pageCount;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int pos) {
		View rootView;
		// destroyItem only detaches a page, so the cache keeps every page built so far and reuses
		// it.
		if (viewMap.containsKey(pos)) {
			rootView = viewMap.get(pos);
		} else {
			rootView = inflater.inflate(R.layout.adapter_myemoji_pager,
					container, false);
			GridView gv_emoji = (GridView) rootView.findViewById(R.id.gv_emoji);
			final List<Emojicon> subData = new ArrayList<Emojicon>();
			int lastIndex = mData.length;
			// The slice runs from pos * pageCount up to the smaller of the array length and (pos +
			// 1) * pageCount; with 45 emojis page 2 covers 40 to 44.
			if (lastIndex > (pos + 1) * pageCount) {
				lastIndex = (pos + 1) * pageCount;
			}
			for (int i = pos * pageCount; i < lastIndex; i++) {
				subData.add(mData[i]);
			}
			final MyEmojiGridAdapter adapter = new MyEmojiGridAdapter(
					mActivity, subData);
			gv_emoji.setAdapter(adapter);
			if (mEmojiListener != null) {
				gv_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Positions past the slice belong to the grid's trailing back
								// cell.
								if (position < subData.size()) {
									mEmojiListener.onEmojiconClicked(subData
											.get(position));
								} else {
									mEmojiListener.onEmojiconBackspaceClicked();
								}
							}
						});
			}
			viewMap.put(pos, rootView);
		}
		((ViewPager) container).addView(rootView, 0);
		return rootView;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view.equals(o);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			; // support-v4 r7: super.unregisterDataSetObserver is package-private
		}
	}
	
}
