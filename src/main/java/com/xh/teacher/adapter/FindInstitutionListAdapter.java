/*
 * Lists institutions found by a search. Each row shows a logo, a location-prefixed name and an id
 * code, and a tap opens the institution detail screen for a result. Rows are not recycled: one
 * ViewHolder is built per position and cached in viewMap, so each position is inflated once until
 * dataChanged clears the cache for a new list.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.InstitutionDetailActivity;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindInstitutionListAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Maps each position to its built row; convertView is ignored and these cached rows are
	 * returned instead.
	 */
	private Map<Integer, ViewHolder> viewMap;

	private BitmapUtils bitmapUtils;

	private List<Institution> institutionList;

	public FindInstitutionListAdapter(Activity mActivity,
			List<Institution> institutionList) {
		this.mActivity = mActivity;
		this.bitmapUtils = new BitmapUtils(mActivity);
		this.institutionList = institutionList;
		this.inflater = LayoutInflater.from(mActivity);
		this.viewMap = new HashMap<Integer, FindInstitutionListAdapter.ViewHolder>();
	}

	@Override
	public int getCount() {
		return institutionList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Institution, so callers get an Integer from
		// getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Data is bound only when the row is first built, so a change to an institution object
		// does not show until dataChanged clears the cache.
		if (!viewMap.containsKey(position)) { // 第一次加载时没有此convertView
			ViewHolder viewHolder = new ViewHolder();
			View rootView = inflater.inflate(
					R.layout.adapter_find_institution_list, null);
			viewHolder.rootView = rootView;
			viewHolder.ll_root = (LinearLayout) rootView
					.findViewById(R.id.ll_root);
			viewHolder.iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
			viewHolder.tv_institution_name = (TextView) rootView
					.findViewById(R.id.tv_institution_name);
			viewHolder.tv_institution_id = (TextView) rootView
					.findViewById(R.id.tv_institution_id);

			final Institution institution = institutionList.get(position);
			XhBitmapUtil.displayImage(bitmapUtils, viewHolder.iv_logo, "http://server.example", institution.getInsLogo());
			// Province, city, district and name are joined with no separator.
			viewHolder.tv_institution_name.setText(institution.getInsProvinceName()
					+ institution.getInsCityName()
					+ institution.getInsDistinctName()
					+ institution.getInsName());
			viewHolder.tv_institution_id.setText(institution.getInsIdcode());

			// 点击机构列表项，进入【机构详情】
			viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The institution is stored in the shared GlobalValue instance before the
					// intent is sent; the intent itself carries no institution.
					GlobalValue.ins().setInstitution(institution); // 把点击的机构存入公共类
					
					Intent intent = new Intent(mActivity, InstitutionDetailActivity.class);
					mActivity.startActivityForResult(intent, Config.Request.FIND_INSTITUTION_ACTIVITY);
				}
			});
			
			viewMap.put(position, viewHolder);
		}
		return viewMap.get(position).rootView;
	}

	public static class ViewHolder {
		private View rootView;
		private LinearLayout ll_root;
		private ImageView iv_logo;
		private TextView tv_institution_name;
		private TextView tv_institution_id;
	}

	/**
	 * 查询后的数据变动后更改
	 */
	public void dataChanged(List<Institution> institutionList) {
		// The cache must be cleared before notifyDataSetChanged, or positions would keep showing
		// rows built from the old list.
		viewMap.clear();
		this.institutionList = institutionList;
		notifyDataSetChanged();
	}
	
}
