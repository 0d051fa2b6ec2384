/*
 * Binds friend applications to rows showing the applicant's avatar, nickname and extra text, plus
 * either two action buttons or a label for the final state. Rows are recycled through a ViewHolder
 * stored as the view's tag. Button taps are passed back to the hosting FriendApplyListActivity
 * with the row position and an operation code, so the activity changes the data, not the adapter.
 */
package com.xh.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.FriendApplyListActivity;
import com.xh.teacher.bean.FriendApply;

import java.util.List;

public class FriendApplyListAdapter extends ArrayAdapter<FriendApply> {
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Kept as the concrete activity type because the button listeners call its agreeFriendApply
	 * method.
	 */
	private FriendApplyListActivity mActivity;

	public FriendApplyListAdapter(FriendApplyListActivity activity, int resource, List<FriendApply> objects) {
		super(activity, resource, objects);
		inflater = LayoutInflater.from(activity);
		mActivity = activity;
		// One BitmapUtils per adapter, reused for every avatar load in getView.
		bitmapUtils = new BitmapUtils(mActivity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once. Later calls take the holder from the tag and skip those
		// findViewById calls.
		if (convertView == null) {
			viewHoder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_friend_apply_list, null);
			viewHoder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHoder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
			viewHoder.tv_extra = (TextView) convertView.findViewById(R.id.tv_extra);
			viewHoder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
			viewHoder.btn_apply = (Button) convertView.findViewById(R.id.btn_apply);
			viewHoder.tv_added = (TextView) convertView.findViewById(R.id.tv_added);
			viewHoder.tv_refused = (TextView) convertView.findViewById(R.id.tv_refused);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		final FriendApply friendApply = getItem(position);
		// The avatar is loaded from the fixed server base together with the applicant's
		// large-image path.
		XhBitmapUtil.displayImage(bitmapUtils, viewHoder.iv_head, "http://teacher-server.example",
				friendApply.getImgLarge());
		viewHoder.tv_nick_name.setText(friendApply.getFnickName());
		viewHoder.tv_extra.setText(friendApply.getFextra());
		// Status "0" shows both buttons and hides both labels, "1" shows only the added label, and
		// "2" shows only the refused label. Each branch sets all four views because a recycled row
		// may still carry the state of another application.
		if ("0".equals(friendApply.getStatus())) {
			viewHoder.tv_added.setVisibility(View.GONE);
			viewHoder.tv_refused.setVisibility(View.GONE);
			viewHoder.btn_refuse.setVisibility(View.VISIBLE);
			viewHoder.btn_apply.setVisibility(View.VISIBLE);
			// position is final so the listener can pass it on. Refusing sends "op3" and accepting
			// sends "op2", both to the same activity method.
			viewHoder.btn_refuse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.agreeFriendApply(position, "op3");
				}
			});
			viewHoder.btn_apply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.agreeFriendApply(position, "op2");
				}
			});
		} else if ("1".equals(friendApply.getStatus())){
			viewHoder.tv_added.setVisibility(View.VISIBLE);
			viewHoder.tv_refused.setVisibility(View.GONE);
			viewHoder.btn_refuse.setVisibility(View.GONE);
			viewHoder.btn_apply.setVisibility(View.GONE);
		} else if ("2".equals(friendApply.getStatus())){
			viewHoder.tv_added.setVisibility(View.GONE);
			viewHoder.tv_refused.setVisibility(View.VISIBLE);
			viewHoder.btn_refuse.setVisibility(View.GONE);
			viewHoder.btn_apply.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_nick_name;
		private TextView tv_extra;
		private Button btn_refuse;
		private Button btn_apply;
		private TextView tv_added;
		private TextView tv_refused;
	}
}
