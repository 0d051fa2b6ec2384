/*
 * Shows the profile of the friend held in GlobalValue and lets the signed-in user apply to add
 * them, open a private chat, end the friendship, or view their large head image. initElement reads
 * both the user and the friend from GlobalValue and closes the screen at once if either is
 * missing. Otherwise it binds the views and shows either the friend or the non-friend button
 * group, based on the friend's relation. Server replies from the apply and cancel tasks are
 * written to the local friend store through friendService, then broadcasts ask other screens to
 * reload. Every exit goes through the overridden finish, which clears the shared friend.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.ManagerFriendShipTask;
import com.xh.teacher.http.SendFriendApplyTask;
import com.xh.teacher.model.ManagerFriendShipResult;
import com.xh.teacher.model.SendFriendApplyResult;
import com.xh.teacher.service.IChatMsgService;
import com.xh.teacher.service.IFriendService;
import com.xh.teacher.service.impl.ChatMsgServiceImpl;
import com.xh.teacher.service.impl.FriendServiceImpl;
import com.xh.teacher.util.BinaryComputeUtil;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.RongyunUtil;

import java.util.ArrayList;

public class FriendInfoActivity extends AbstractActivity implements View.OnClickListener {
	private ImageView iv_head;
	private TextView tv_nick_name;
	private TextView tv_name;
	private LinearLayout ll_no_friend;
	private LinearLayout ll_friend;
	private Button btn_add_friend;
	private Button btn_send_message;
	private Button btn_cancel_friend;

	/**
	 * Set to this activity in initElement and used as the context for services, tasks and intents.
	 */
	private AbstractActivity mActivity;
	private User user;
	private Friend friend;
	private IFriendService friendService;
	private IChatMsgService chatMsgService;
	/**
	 * Request code for AddFriendVerifyActivity, matched again in onActivityResult.
	 */
	private static final int REQ_ADDFRIEND_VERIFY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_info);
		initElement();
	}

	private void initElement() {
		mActivity = this;
		user = GlobalValue.ins().getUser();
		friend = GlobalValue.ins().getFriend();
		// Views and listeners are set up only when both values exist, so the click handlers never
		// run with a null friend.
		if (user != null && friend != null) {
			friendService = new FriendServiceImpl(mActivity);
			chatMsgService = new ChatMsgServiceImpl(mActivity);
			iv_head = (ImageView) findViewById(R.id.iv_head);
			iv_head.setOnClickListener(this);
			tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
			tv_name = (TextView) findViewById(R.id.tv_name);
			ll_no_friend = (LinearLayout) findViewById(R.id.ll_no_friend);
			ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
			btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
			btn_add_friend.setOnClickListener(this);
			btn_send_message = (Button) findViewById(R.id.btn_send_message);
			btn_send_message.setOnClickListener(this);
			btn_cancel_friend = (Button) findViewById(R.id.btn_cancel_friend);
			btn_cancel_friend.setOnClickListener(this);
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://fileserver.example", friend.getImageLargePath());
			tv_nick_name.setText(friend.getNickName());
			tv_name.setText(friend.getName());
			// When the friend is the user themselves, neither button group is made visible here,
			// so no add, message or cancel action is offered.
			if (!user.getId().equals(friend.getId())) {
				if (BinaryComputeUtil.isFriend(friend.getRelation())) {
					// 是好友
					ll_friend.setVisibility(View.VISIBLE);
				} else {
					ll_no_friend.setVisibility(View.VISIBLE);
				}
			}
		} else {
			finish();
		}
	}

	private void sendFriendApply() {
		// Applies directly without a verify screen; onClick takes this route only when isFriend
		// holds for the other side's relation toward the user.
		SendFriendApplyTask task = new SendFriendApplyTask(mActivity, this, null, friend.getId(), "op1", "");
		task.setCallback(new RequestCallBack<SendFriendApplyResult>() {
			@Override
			public void onSuccess(final SendFriendApplyResult xhResult) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The friend is stored locally only when its relation now counts as a
						// friend. An existing row is updated and a missing one is saved, so no
						// duplicate is made.
						Friend friends = new Friend(xhResult.returnResult);
						Friend f = friendService.findById(friends.getId(), Friend.class);
						if (BinaryComputeUtil.isFriend(friends.getRelation())) {
							// 是好友
							if (f != null) {
								friendService.update(friends);
							} else {
								friendService.save(friends);
							}
						}
						// The list-refresh broadcast is sent whatever was stored, then the screen
						// closes.
						Intent in_con = new Intent();
						in_con.setAction("refresh_friend_list_from_database");
						mActivity.sendBroadcast(in_con);
						mActivity.finish();
					}
				});
			}
		});
		task.executeRequest();
	}

	private void cancelFriendShip() {
		ManagerFriendShipTask task = new ManagerFriendShipTask(mActivity, this, "提交中...", friend.getId(), "1");
		task.setCallback(new RequestCallBack<ManagerFriendShipResult>() {
			@Override
			public void onSuccess(final ManagerFriendShipResult xhResult) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Friend friends = new Friend(xhResult.returnResult);
						// The local record is updated even if the relation is still a friend, so
						// the stored relation follows the server.
						friendService.update(friends);
						// Once the friendship is gone, the private conversation keyed by both
						// union codes is deleted. The broadcast then carries its type and target
						// id so the conversation list can drop that entry.
						if (!BinaryComputeUtil.isFriend(friends.getRelation())) {
							chatMsgService.deleteConversation(RongyunUtil.getConversationId(
									user.getUnionCode(), "private", friends
											.getUnionCode()));
							Intent intent = new Intent();
							intent.setAction("refresh_conversation_list");
							intent.putExtra("conversation_type_name", "private");
							intent.putExtra("conversation_target_id", friends.getUnionCode());
							mActivity.sendBroadcast(intent);
						}
						Intent in_con = new Intent();
						in_con.setAction("refresh_friend_list_from_database");
						mActivity.sendBroadcast(in_con);
						mActivity.finish();
					}
				});
			}
		});
		task.executeRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the verify screen closes this one, but only ADD_FRIEND_APPLY_SUCCESS is
		// passed on to the caller.
		if (requestCode == REQ_ADDFRIEND_VERIFY) {
			if (resultCode == Config.Result.ADD_FRIEND_APPLY_SUCCESS) {
				setResult(resultCode);
			}
			mActivity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btn_add_friend.getId()) {
			// 申请加好友
			if (BinaryComputeUtil.isFriend(friend.getRelationOfTheOther())) {
				sendFriendApply();
			} else {
				Intent intent = new Intent(mActivity, AddFriendVerifyActivity.class);
				mActivity.startActivityForResult(intent, REQ_ADDFRIEND_VERIFY);
			}
		} else if (v.getId() == btn_send_message.getId()) {
			// 发送消息
			RongyunUtil.gotoConversation(mActivity, friend.getNickName(),
					"private", friend.getUnionCode());
			finish();
		} else if (v.getId() == btn_cancel_friend.getId()) {
			// 解除好友关系
			cancelFriendShip();
		} else if (v.getId() == iv_head.getId()) {
			ArrayList<String> picturePathList = new ArrayList<>();
			// The viewer opens only when a large image path exists. Its single URL is the file
			// server address followed by that path, shown at position 0.
			if (!TextUtils.isEmpty(friend.getImageLargePath())) {
				picturePathList.add("http://fileserver.example" + friend.getImageLargePath());
			} else {
				picturePathList = null;
			}
			if (picturePathList != null) {
				Intent pictureIntent = new Intent(mActivity, MessagePictureActivity.class);
				pictureIntent.putExtra("picture_selected_position", 0);
				pictureIntent.putStringArrayListExtra("picture_path_list", picturePathList);
				mActivity.startActivity(pictureIntent);
			}
		}
	}

	@Override
	public void finish() {
		// Clearing the shared friend here covers every exit, including the early finish in
		// initElement, so a later profile screen never reads a stale friend.
		GlobalValue.ins().setFriend(null);
		super.finish();
	}

}
