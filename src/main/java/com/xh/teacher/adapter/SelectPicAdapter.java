/*
 * Shows a grid of pictures, loading bitmaps only for the cells in view and only once scrolling
 * stops. Each position gets its own view, built once and kept in viewMap, so a cell's holder can
 * be found later by position for selection marks and image loads. A scroll listener set on the
 * grid records the visible range. When scrolling goes idle, that range fills taskList, and
 * displayImg works through it one position at a time; each finished or failed load starts the
 * next. dataChanged drops every cached view and rearms the first-load path.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.XhPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相片选择显示适配器
 * 
 */
public class SelectPicAdapter extends BaseAdapter {

	private Activity activity;
	private List<XhPicture> pictureList;
	/**
	 * Keyed by adapter position; entries stay until dataChanged clears them.
	 */
	private Map<Integer, ViewHolder> viewMap;
	private BitmapUtils bitmapUtils;
	/**
	 * Last visible range reported by onScroll, read when scrolling goes idle.
	 */
	private int mFirstVisibleItem = 0;
	private int mVisibleItemCount = 0;
	/**
	 * Set back to true by dataChanged so a new list loads its visible cells without waiting for a
	 * scroll.
	 */
	private boolean isFirst = true;
	/**
	 * Positions still waiting for a load, stored as decimal strings and taken from the front by
	 * displayImg.
	 */
	private List<String> taskList;

	public SelectPicAdapter(Activity activity, GridView gridView,
			List<XhPicture> pictureList) {
		this.activity = activity;
		this.pictureList = pictureList;
		this.viewMap = new HashMap<Integer, ViewHolder>();
		this.taskList = new ArrayList<String>();
		this.bitmapUtils = new BitmapUtils(activity);
		gridView.setOnScrollListener(new ScrollListenerImpl());
	}

	@Override
	public int getCount() {
		return pictureList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position keeps its own view from viewMap, so a cell's
		// holder and load state stay tied to one picture.
		if (!viewMap.containsKey(position)) {
			ViewHolder viewHolder = new ViewHolder();
			View view = LayoutInflater.from(activity).inflate(
					R.layout.adapter_select_pic, null);
			viewHolder.iv_picture = (ImageView) view
					.findViewById(R.id.iv_picture);
			viewHolder.iv_isSelected = (ImageView) view
					.findViewById(R.id.iv_isSelected);
			viewHolder.rootView = view;
			viewMap.put(position, viewHolder);
		}
		return viewMap.get(position).rootView;
	}

	/**
	 * 数据发生变化
	 * 
	 * @param pictureList
	 */
	public void dataChanged(List<XhPicture> pictureList) {
		this.pictureList = pictureList;
		// Clearing the cache means new views with isTaskFinish false, so every picture is loaded
		// again for the new list.
		viewMap.clear();
		isFirst = true;
		notifyDataSetChanged();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * 设置选中状态
	 * 
	 * @param position
	 * @param isSelected
	 */
	public void setSelected(int position, boolean isSelected) {
		// Works only on a cell that getView has built since the last dataChanged, since the holder
		// is looked up by position.
		viewMap.get(position).iv_isSelected.setSelected(isSelected);
	}

	public class ScrollListenerImpl implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
			} else {
				// Any scrolling empties the queue; a load already running still finishes, finds
				// nothing left and stops.
				taskList.clear();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			// 下载的任务应该由onScrollStateChanged里调用，但首次进入程序时onScrollStateChanged并不会调用，
			// 因此在这里为首次进入程序开启下载任务。
			if (isFirst && visibleItemCount > 0) {
				loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
				isFirst = false;
			}
		}
	}

	private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
		// The old queue is dropped first, so only the current range is loaded.
		taskList.clear();
		// Queues each visible position in order, e.g. first 6 and count 4 queues 6, 7, 8 and 9.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			taskList.add("" + i);
		}
		displayImg();
	}

	public void displayImg() {
		if (taskList.size() > 0) {
			// Takes the head of the queue. Positions with no built cell, or whose image already
			// loaded, are skipped by calling straight on to the next one.
			final int position = Integer.parseInt(taskList.get(0));
			taskList.remove(0);
			final ViewHolder viewHolder = viewMap.get(position);
			if (viewHolder == null) {
				displayImg();
			} else if (!viewHolder.isTaskFinish) {
				// Only one load runs at a time: the next queued position is started from this
				// load's callback, on success or failure.
				bitmapUtils.display(viewHolder.iv_picture,
						pictureList.get(position).getPath(),
						new BitmapLoadCallBack<ImageView>() {
							@Override
							public void onLoadCompleted(
									ImageView container,
									String uri,
									Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								// Marked finished only on success, so a failed picture is tried
								// again the next time its position is queued.
								viewHolder.isTaskFinish = true;
								// The loaded bitmap is rotated by the picture's stored angle
								// before it is shown.
								container.setImageBitmap(XhBitmapUtil
										.rotateBitmap(bitmap,
												pictureList.get(position)
														.getAngle()));
								displayImg();
							}

							@Override
							public void onLoadFailed(ImageView container,
									String uri, Drawable drawable) {
								displayImg();
							}
						});
			} else {
				displayImg();
			}
		}
	}

	public class ViewHolder {
		private View rootView;
		private ImageView iv_picture;
		private ImageView iv_isSelected;

		private boolean isTaskFinish = false;

		public View getRootView() {
			return rootView;
		}

		public void setRootView(View rootView) {
			this.rootView = rootView;
		}

		public ImageView getIv_picture() {
			return iv_picture;
		}

		public void setIv_picture(ImageView iv_picture) {
			this.iv_picture = iv_picture;
		}

		public ImageView getIv_isSelected() {
			return iv_isSelected;
		}

		public void setIv_isSelected(ImageView iv_isSelected) {
			this.iv_isSelected = iv_isSelected;
		}

		public boolean isTaskFinish() {
			return isTaskFinish;
		}

		public void setTaskFinish(boolean isTaskFinish) {
			this.isTaskFinish = isTaskFinish;
		}
	}
}
