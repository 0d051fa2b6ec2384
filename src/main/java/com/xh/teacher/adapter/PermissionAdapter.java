/*
 * Shows a list of permission names as rows, marking the row at selectedPosition by setting its
 * icon selected. Each row is built once with a ViewHolder and cached per position; dataChange
 * clears the cache, swaps the list and selection and notifies the view so rows rebuild.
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

import com.xh.teacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<String> permissionList;
	/**
	 * Index of the marked row; a value outside the list marks no row.
	 */
	private int selectedPosition = 0;
	private Map<Integer, ViewHolder> viewMap;
	
	public PermissionAdapter(Activity activity, List<String> permissionList,
			int selectedPosition) {
		this.activity = activity;
		this.permissionList = permissionList;
		this.selectedPosition = selectedPosition;
		viewMap = new HashMap<Integer, ViewHolder>();
	}
	
	@Override
	public int getCount() {
		return permissionList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; later calls for a position return the cached row, so a new
		// selection only shows after dataChange clears the cache.
		if (!viewMap.containsKey(position)) {
			ViewHolder viewHolder = new ViewHolder();
			String permission = permissionList.get(position);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.adapter_permission, null);
			viewHolder.rootView = view;
			viewHolder.iv_permission = (ImageView) view
					.findViewById(R.id.iv_permission);
			viewHolder.tv_permission = (TextView) view
					.findViewById(R.id.tv_permission);
			viewHolder.tv_permission.setText(permission);
			if (position == selectedPosition) {
				viewHolder.isSelected = true;
				viewHolder.iv_permission.setSelected(true);
			}
			viewMap.put(position, viewHolder);
		}
		return viewMap.get(position).rootView;
	}

	public void dataChange(List<String> permissionList, int selectedPosition) {
		viewMap.clear();
		this.permissionList = permissionList;
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			// Null observers are skipped instead of being passed to the base class.
			super.unregisterDataSetObserver(observer);
		}
	}

	
	/**
	 * Cached per position; holds the row view, its selection state and its child views.
	 */
	public static class ViewHolder {
		private View rootView;
		private boolean isSelected = false;
		private TextView tv_permission;
		private ImageView iv_permission;
	}
}
