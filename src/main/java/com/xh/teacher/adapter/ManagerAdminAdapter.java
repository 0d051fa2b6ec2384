/*
 * Fills manager rows with a head image, nickname and name. It uses the view-holder pattern: each
 * row's three views are looked up once and kept in the row's tag. Images are loaded through one
 * BitmapUtils instance shared by all rows of this adapter.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Manager;

import java.util.List;

/**
 * 管理员列表适配器
 */
public class ManagerAdminAdapter extends ArrayAdapter<Manager> {

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public ManagerAdminAdapter(Activity activity, int resource, List<Manager> objects) {
		super(activity, resource, objects);
		inflater = LayoutInflater.from(activity);
		// One BitmapUtils per adapter, shared by every row.
		bitmapUtils = new BitmapUtils(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// New rows are inflated and their views looked up once and stored in the tag. Recycled
		// rows read the tag back, so the tag must always be a ViewHolder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_manager_admin, null);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Manager manager = getItem(position);
		// Passes a fixed base address and the manager's large image path to XhBitmapUtil.
		XhBitmapUtil.displayImage(bitmapUtils, viewHolder.iv_head, "http://server.example", manager.getImageLargePath());
		viewHolder.tv_nick_name.setText(manager.getNickName());
		viewHolder.tv_name.setText(manager.getName());
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_nick_name;
		private TextView tv_name;
	}
}
