/*
 * Binds each Group's name into a row and makes the whole row open that group's chat through
 * RongyunUtil.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.Group;
import com.xh.teacher.util.RongyunUtil;

import java.util.List;

/**
 * 群组列表适配器，点击进入群聊
 */
public class GroupListAdapter extends ArrayAdapter<Group> {

	private Activity mActivity;

	public GroupListAdapter(Activity activity, int resource, List<Group> objects) {
		super(activity, resource, objects);
		mActivity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows are inflated; a recycled row is reused as is.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_group_list, null);
		}
		final Group group = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getName());
		// The listener is set on every bind so a recycled row opens the group now bound to it, not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the group's name, the type "group" and the group's id.
				RongyunUtil.gotoConversation(mActivity, group.getName(), "group", group.getId());
			}
		});
		return convertView;
	}
}
