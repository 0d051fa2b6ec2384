/*
 * Shows group members as avatar-and-nickname cells, building one view per position and caching it
 * in viewMap instead of reusing convertView. Tapping an avatar wraps the member in a Friend,
 * stores it in GlobalValue and opens FriendInfoActivity. dataChanged swaps in a new list and
 * empties the cache so every cell is rebuilt.
 */
package com.xh.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.FriendInfoActivity;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.GroupMember;
import com.xh.teacher.util.GlobalValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberListAdapter extends BaseAdapter {
	private List<GroupMember> mGroupMemberList;
	private Context context;
	private Map<Integer, ViewHolder> viewMap;
	private BitmapUtils bitmapUtils;
	
	public GroupMemberListAdapter(Context context, List<GroupMember> groupMemberList) {
		this.context = context;
		this.mGroupMemberList = groupMemberList;
		viewMap = new HashMap<Integer, GroupMemberListAdapter.ViewHolder>();
		bitmapUtils = new BitmapUtils(context);
	}
	
	@Override
	public int getCount() {
		return mGroupMemberList.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position, not the GroupMember.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cached position skips inflation, image loading and listener setup, so a changed member
		// shows up only after dataChanged.
		if (!viewMap.containsKey(position)) {
			ViewHolder viewHoder = new ViewHolder();
			final GroupMember member = mGroupMemberList.get(position);
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_group_member_list, null);
			viewHoder.rootView = view;
			viewHoder.iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
			viewHoder.tv_member_nickname = (TextView) view.findViewById(R.id.tv_member_nickname);
			XhBitmapUtil.displayImage(bitmapUtils, viewHoder.iv_picture, "http://teacher-server.example", member.getImgLarge());
			viewHoder.tv_member_nickname.setText(member.getNickname());
			// Only the avatar is clickable. member is final so the listener keeps the member for
			// this position.
			viewHoder.iv_picture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GlobalValue.ins().setFriend(new Friend(member));
					Intent intent = new Intent(context, FriendInfoActivity.class);
					context.startActivity(intent);
				}
			});
			viewMap.put(position, viewHoder);
		}
		return viewMap.get(position).rootView;
	}
	
	public void dataChanged(List<GroupMember> groupMemberList) {
		// Cleared before notifying so getView rebuilds from the new list instead of returning
		// views of old members.
		viewMap.clear();
		this.mGroupMemberList = groupMemberList;
		notifyDataSetChanged();
	}
	
	public static class ViewHolder{
		public View rootView;
		public ImageView iv_picture;
		public TextView tv_member_nickname;
	}
}
