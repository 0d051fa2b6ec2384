/*
 * Shows the small images of one message's pictures in a grid, with one cell per picture. Each
 * position's cell is inflated once and cached in viewMap as a two-element list, holding the root
 * view at index 0 and its ImageView at index 1. Later calls return the same root view and ignore
 * convertView. The image source depends on the message's submit status, and dataChanged drops the
 * cache when a new list arrives.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.MessagePicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumGridItemImageAdapter extends BaseAdapter {

	private Activity activity;
	private Message message;
	private List<MessagePicture> pictureList;
	/**
	 * Holds a pair of views for each position; only index 0 is read in this class.
	 */
	private Map<Integer, List<View>> viewMap;
	private BitmapUtils bitmapUtils;
	
	public AlbumGridItemImageAdapter(Activity activity, Message message, List<MessagePicture> pictureList) {
		this.activity = activity;
		this.message = message;
		this.pictureList = pictureList;
		viewMap = new HashMap<Integer, List<View>>();
		bitmapUtils = new BitmapUtils(activity);
	}
	
	@Override
	public int getCount() {
		return pictureList.size();
	}

	@Override
	public Object getItem(int position) {
		return pictureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (!viewMap.containsKey(position)) {
			final MessagePicture picture = pictureList.get(position);
			View view = LayoutInflater.from(activity).inflate(R.layout.adapter_album_grid_item_image, null);
			final ImageView iv_album = (ImageView) view.findViewById(R.id.iv_album);
			List<View> list = new ArrayList<View>();
			list.add(view);
			list.add(iv_album);
			// The entry is stored before the image load starts, so a repeat call for this position
			// returns this same view.
			viewMap.put(position, list);
			// When submitStatus is "1", the small-image value is passed together with the image
			// host string; otherwise it is passed with an empty string.
			if ("1".equals(message.getSubmitStatus())) {
				XhBitmapUtil.displayImage(bitmapUtils, iv_album, "http://images.school.example", picture.getUrlSmall());
			} else {
				XhBitmapUtil.displayImage(bitmapUtils, iv_album, "", picture.getUrlSmall());
			}
		}
		return viewMap.get(position).get(0);
	}
	
	public void dataChanged(List<MessagePicture> pictureList) {
		this.pictureList = pictureList;
		// Clearing the cache makes the next getView build cells from the new list.
		viewMap.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
            // Only non-null observers reach the superclass.
            super.unregisterDataSetObserver(observer);
        }
	}

}
