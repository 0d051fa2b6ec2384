/*
 * List adapter over School items, binding each row's name, a type label and an address built from
 * province, city and district names.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.School;

import java.util.List;

/**
 * 我的学校列表适配器
 */
public class MySchoolAdapter extends ArrayAdapter<School> {

	private LayoutInflater inflater;

	public MySchoolAdapter(Activity activity, int resource, List<School> objects) {
		super(activity, resource, objects);
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Only a null convertView inflates a new row, and all
		// three texts are rewritten every time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_school, null);
		}
		School school = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_school_name)).setText(school.getName());
		((TextView) convertView.findViewById(R.id.tv_school_type)).setText("1".equals(school.getSchType()) ? "直营园" : "加盟园");
		((TextView) convertView.findViewById(R.id.tv_school_address)).setText(school.getProvinceName()
				+ school.getCityName() + school.getDistinctName());
		return convertView;
	}
}
