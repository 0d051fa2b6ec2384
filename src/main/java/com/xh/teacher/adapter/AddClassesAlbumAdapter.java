/*
 * Supplies grid cells for a picture list, plus one trailing cell with no image while the list is
 * below Config.PICTURE_LIMIT_COUNT. Each position's cell is built once and cached in viewMap, so
 * convertView is ignored and dataChanged must be called for a new list to rebuild the cells.
 * Pictures with angle 0 go straight to XhBitmapUtil.displayImage, while any other angle loads
 * through a callback that rotates the bitmap before showing it.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.XhPicture;
import com.xh.teacher.util.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddClassesAlbumAdapter extends BaseAdapter {

	private Activity activity;
	private List<XhPicture> pictureList;
	/**
	 * Caches built cells by adapter position; entries stay until dataChanged clears them.
	 */
	private Map<Integer, View> viewMap;
	private BitmapUtils bitmapUtils;
	
	public AddClassesAlbumAdapter(Activity activity, List<XhPicture> pictureList) {
		this.activity = activity;
		this.pictureList = pictureList;
		viewMap = new HashMap<Integer, View>();
		bitmapUtils = new BitmapUtils(activity);
	}
	
	@Override
	public int getCount() {
		// If the limit were 9, then 5 pictures give 6 cells, the sixth being the blank extra cell,
		// and 9 pictures give exactly 9 cells.
		return pictureList.size() >= Config.PICTURE_LIMIT_COUNT ? pictureList.size() : pictureList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a picture, because the extra cell has no picture
		// behind it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!viewMap.containsKey(position)) {
			View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_classes_album, null);
			final ImageView iv_album = (ImageView) view.findViewById(R.id.iv_album);
			// A position at or past the list size is the extra cell, which keeps the inflated
			// layout and loads no image.
			if (position < pictureList.size()) {
				final XhPicture picture = pictureList.get(position);
				if (picture.getAngle() == 0) {
					XhBitmapUtil.displayImage(bitmapUtils, iv_album, "", picture.getPath());
				} else {
					// The callback puts the rotated bitmap on the captured iv_album instead of the
					// loaded one; a failed load leaves the view as it was inflated.
					bitmapUtils.display(iv_album, picture.getPath(), new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView imageView, String uri, Bitmap loadedBitmap,
								BitmapDisplayConfig config, BitmapLoadFrom loadFrom) {
							Bitmap bitmap = XhBitmapUtil.rotateBitmap(loadedBitmap, picture.getAngle());
							iv_album.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
							
						}
					});
				}
			}
			viewMap.put(position, view);
		}
		return viewMap.get(position);
	}
	
	public void dataChanged(List<XhPicture> pictureList) {
		this.pictureList = pictureList;
		// The cached views belong to the old list, so they are dropped before observers are told
		// to redraw.
		viewMap.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only non-null observers are passed on to the superclass.
		if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
	}

}
