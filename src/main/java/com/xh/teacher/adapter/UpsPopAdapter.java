/*
 * Fills a popup list with users: each row shows the user's image, displayed through XhBitmapUtil,
 * and the user's nickname. dataChanged swaps in a new list, and a null list counts as empty.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.UpsMessage;

import java.util.List;

/**
 * 用户列表弹窗适配器
 */
public class UpsPopAdapter extends BaseAdapter {

	private Activity activity;
	private BitmapUtils bitmapUtils;
	private List<UpsMessage> upslist;

	public UpsPopAdapter(Activity activity, List<UpsMessage> upslist) {
		this.activity = activity;
		bitmapUtils = new BitmapUtils(activity);
		this.upslist = upslist;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list asks for no views before data arrives.
		return upslist == null ? 0 : upslist.size();
	}

	@Override
	public Object getItem(int position) {
		return upslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView iv_creator_img = null;
		TextView tv_creator_nickname = null;
		// A new row is inflated whenever this condition holds, and the image and name views used
		// below are taken from it.
		if (convertView == null || position < upslist.size()) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_ups_pop, null);
			iv_creator_img = (ImageView) convertView
					.findViewById(R.id.iv_creator_img);
			tv_creator_nickname = (TextView) convertView
					.findViewById(R.id.tv_creator_nickname);
		}

		UpsMessage ups = upslist.get(position);
		// XhBitmapUtil does the display, given bitmapUtils, the target view, a fixed base address
		// and the user's normal image value.
		XhBitmapUtil.displayImage(bitmapUtils, iv_creator_img,
				"http://media.example", ups.getUserImgNormal());
		tv_creator_nickname.setText(ups.getUserNickname());
		return convertView;
	}

	/**
	 * 数据发生变化
	 * 
	 * @param upslist
	 */
	public void dataChanged(List<UpsMessage> upslist) {
		// Only the reference is replaced; the list view is told to rebind through
		// notifyDataSetChanged.
		this.upslist = upslist;
		notifyDataSetChanged();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
