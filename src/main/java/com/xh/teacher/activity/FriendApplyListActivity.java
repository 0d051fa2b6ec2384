/*
 * Shows friend requests from the local store right away, then fetches the latest ones from the
 * server, saves them and reloads the list in place. friendApplyList is the single list the adapter
 * was built with, so every refresh changes its contents rather than the reference. The adapter
 * calls agreeFriendApply with a row position. On success it stores the new request status, and
 * when the returned relation counts as a friend it also stores the friend and broadcasts a refresh
 * action.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.adapter.FriendApplyListAdapter;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.FriendApply;
import com.xh.teacher.http.QueryMyFriendApplyTask;
import com.xh.teacher.http.SendFriendApplyTask;
import com.xh.teacher.model.QueryMyFriendApplyResult;
import com.xh.teacher.model.SendFriendApplyResult;
import com.xh.teacher.service.IFriendApplyService;
import com.xh.teacher.service.IFriendService;
import com.xh.teacher.service.impl.FriendApplyServiceImpl;
import com.xh.teacher.service.impl.FriendServiceImpl;
import com.xh.teacher.util.BinaryComputeUtil;
import com.xh.teacher.util.Config;

import java.util.List;

/**
 * 好友申请列表（新朋友）
 */
public class FriendApplyListActivity extends AbstractActivity {

	@ViewInject(R.id.lv_friend_apply)
	private ListView lv_friend_apply;

	/**
	 * The same instance is handed to the adapter. Always clear and refill it, never reassign it,
	 * or the adapter keeps drawing a stale list.
	 */
	private List<FriendApply> friendApplyList;
	private FriendApplyListAdapter adapter;
	private IFriendApplyService friendApplyService;
	private IFriendService friendService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_apply_list);
		ViewUtils.inject(mActivity);
		friendApplyService = new FriendApplyServiceImpl(mActivity);
		friendService = new FriendServiceImpl(mActivity);
		friendApplyList = friendApplyService.queryFriendApplyList();
		adapter = new FriendApplyListAdapter(this, R.layout.adapter_friend_apply_list, friendApplyList);
		lv_friend_apply.setAdapter(adapter);
		// 已查看申请列表，通知主界面清除新申请提醒
		setResult(Config.Result.FRIEND_APPLY_LIST_ACTIVITY);
		// The network query starts only after the locally stored requests are already on screen,
		// so the list is not empty while waiting.
		queryFriendApplyList();
	}

	/**
	 * 从网络获取最新的好友申请
	 */
	private void queryFriendApplyList() {
		QueryMyFriendApplyTask task = new QueryMyFriendApplyTask(mActivity, mActivity, "");
		task.setCallback(new RequestCallBack<QueryMyFriendApplyResult>() {
			@Override
			public void onSuccess(QueryMyFriendApplyResult xhResult) {
				// Saves the server's requests first and then re-reads the store, so the list shows
				// what the store holds. onFail and onNetworkTimeout are empty, so on error the
				// local list stays as it was.
				friendApplyService.addFriendApply(xhResult.returnResult);
				refreshList();
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
			}

			@Override
			public void onNetworkTimeout(Context context) {
			}
		});
		task.executeRequest();
	}

	private void refreshList() {
		// Refills the existing list so the adapter, which holds this instance, sees the new rows.
		friendApplyList.clear();
		friendApplyList.addAll(friendApplyService.queryFriendApplyList());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 处理好友申请
	 * 
	 * @param position 申请位置
	 * @param operation op2:同意 op3:拒绝
	 */
	public void agreeFriendApply(int position, final String operation) {
		// position must be a valid index into friendApplyList. The object is captured so the
		// callback changes this same list element, and notifyDataSetChanged then shows the new
		// status without a re-query.
		final FriendApply friendApply = friendApplyList.get(position);
		SendFriendApplyTask task = new SendFriendApplyTask(mActivity, mActivity, "提交中...",
				friendApply.getApplyUserId(), operation, "");
		task.setCallback(new RequestCallBack<SendFriendApplyResult>() {
			@Override
			public void onSuccess(SendFriendApplyResult xhResult) {
				// Only "op2" stores status "1"; every other operation, including "op3", stores
				// "2".
				friendApply.setStatus("op2".equals(operation) ? "1" : "2");
				friendApplyService.update(friendApply);
				Friend friend = new Friend(xhResult.returnResult);
				// A refused request still has its status saved above; the friend is stored and the
				// broadcast sent only when the returned relation passes isFriend.
				if (BinaryComputeUtil.isFriend(friend.getRelation())) {
					friendService.addFriend(friend);
					Intent intent = new Intent();
					// This action string must match the receivers' filters, which reload the
					// friend list from the database.
					intent.setAction("refresh_friend_list_from_database");
					sendBroadcast(intent);
				}
				adapter.notifyDataSetChanged();
			}
		});
		task.executeRequest();
	}
}
