/*
 * Shows the chat partner's avatar, nickname and name, looked up locally from the "union_code"
 * extra; tapping the friend row opens FriendInfoActivity.
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.service.impl.FriendServiceImpl;
import com.xh.teacher.util.GlobalValue;

/**
 * 单聊详情：聊天对象，点击进入好友资料
 */
public class DetailPrivateActivity extends AbstractActivity {

	@ViewInject(R.id.iv_head)
	private ImageView iv_head;
	@ViewInject(R.id.tv_nick_name)
	private TextView tv_nick_name;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	private Friend friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_private);
		ViewUtils.inject(mActivity);
		friend = new FriendServiceImpl(mActivity).queryFriendByUnioncode(getIntent().getStringExtra("union_code"));
		// An unknown code closes the screen at once, and returning skips the view setup that would
		// dereference friend.
		if (friend == null) {
			finish();
			return;
		}
		XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://teacher-server.example", friend.getImageLargePath());
		tv_nick_name.setText(friend.getNickName());
		tv_name.setText(friend.getName());
	}

	@OnClick(R.id.ll_friend)
	public void onClick(View v) {
		// The friend is handed over through GlobalValue instead of intent extras, so it must be
		// set before navigating.
		GlobalValue.ins().setFriend(friend);
		XxsgUtil.gotoActivity(mActivity, FriendInfoActivity.class);
	}
}
