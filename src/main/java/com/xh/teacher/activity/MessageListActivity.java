/*
 * Shows a class's notice feed or album feed, chosen by the "type" extra ("2" means album), and
 * lets the teacher comment on items inline. The list is first filled from the local store through
 * IMessageService. A pull-down then reloads from the server and a pull-up pages older items;
 * MessageDealTask merges each server result before messageList, its adapter and the id-to-position
 * idMap are rebuilt together. A bound MessageService reports, through MessageHandler, whether
 * locally queued messages and replies reached the server, and the handler swaps or drops list
 * items by id. dispatchTouchEvent, hideReply and getIsClick cooperate so that a tap which closes
 * the comment box does not also fire the control under it.
 */
package com.xh.teacher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.StringUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.MessageListAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.QueryMessageListTask;
import com.xh.teacher.model.MessageListResult;
import com.xh.teacher.pop.UpsPop;
import com.xh.teacher.service.IMessageService;
import com.xh.teacher.service.MessageService;
import com.xh.teacher.service.impl.MessageServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.DialogUtil;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends AbstractActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	private MessageListActivity activity;
	private User user;
	private Classes classes;
	private Intent fromIntent;
	/**
	 * Feed kind from the launching intent: "2" shows the album, any other value shows notices. It
	 * is passed to every local and server query and on to AddClassesAlbumActivity.
	 */
	private String type;
	/**
	 * Passed through unchanged to the server query and to the add screen; this class never
	 * interprets it.
	 */
	private String isShowHiden;

	private List<Message> messageList;
	private MessageListAdapter messageListAdapter;
	private IMessageService messageService;

	private TextView tv_top_title;
	private ImageView iv_add;
	private PullToRefreshListView lv_message_list;
	private LinearLayout ll_comment;
	private EditText et_comment;
	private TextView tv_notice;
	private TextView tv_comment;
	private LinearLayout list_null;

	/**
	 * Together with rootId and parentReply this identifies what the pending comment answers;
	 * toReplyMessage sets all three and hideReply clears them.
	 */
	private String messageId = "";
	private String rootId = "";
	/**
	 * Paging cursor for server queries: "" asks for the newest page, otherwise it holds the
	 * createTime of the last list item so a pull-up fetches what comes after it.
	 */
	private String startTime;
	private boolean isRrefreshing = true;
	/**
	 * Makes initData run only on the first window focus, not every time focus returns.
	 */
	private boolean isGetData = false;
	/**
	 * Guards replyMessage against a second submit while one is in progress.
	 */
	private boolean isCanFinishReply = true;
	private String unionCheck;

	// 用于判断点击返回键时，是否拦截隐藏评论框操作
	private Float hideEventX;
	private Float hideEventY;

	/**
	 * Maps message id to its index in messageList. Indices shift after any insert or remove, so
	 * every mutation is followed by initIdMap; e.g. after removing B from [A,B,C], C must move
	 * from 2 to 1.
	 */
	private Map<String, Integer> idMap;
	private ReplyMessage parentReply;
	/**
	 * One request code is used for both child screens, so onActivityResult tells them apart by
	 * result code.
	 */
	private static final Integer REQUEST_CODE = 0x1;
	private UpsPop upsPop;
	private Intent messageServiceIntent;
	// 定义服务端的Messenger
	private Messenger serverMessenger;
	private Handler mHandler = new MessageHandler();
	// 定义客户端的Messenger
	private Messenger cMessenger = new Messenger(mHandler);
	/**
	 * Selectors for refreshCommentOrPraise, naming which part of one item's view to redraw.
	 */
	private static int REFRESH_REPLY = 0;
	private static int REFRESH_HIDDEN = 1;
	private static int REFRESH_PRAISE = 2;
	private static int REFRESH_SUBMIT_STATUS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		initElement();
	}

	private void initElement() {
		activity = this;
		// Without a user the session is ended, and without a class the screen closes. Neither
		// branch binds the service, so messageServiceIntent stays null, which onDestroy relies on.
		user = GlobalValue.ins().getUser();
		classes = GlobalValue.ins().getClasses();
		// 检查登录状态
		if (user == null) {
			logout();
		} else if (classes == null) {
			finish();
		} else {
			fromIntent = this.getIntent();

			type = fromIntent.getStringExtra("type");
			isShowHiden = fromIntent.getStringExtra("isShowHiden");

			messageService = new MessageServiceImpl(this);

			messageList = new ArrayList<Message>();
			messageListAdapter = new MessageListAdapter(this, 1, messageList);
			idMap = new HashMap<String, Integer>();

			tv_top_title = (TextView) findViewById(R.id.tv_top_title);
			iv_add = (ImageView) findViewById(R.id.iv_add);
			lv_message_list = (PullToRefreshListView) findViewById(R.id.lv_message_list);
			// BOTH lets the list be pulled down to reload and pulled up to load more; the labels
			// below apply to the bottom (pull-up) loader.
			lv_message_list.setMode(PullToRefreshBase.Mode.BOTH);
			lv_message_list
					.getLoadingLayoutProxy(false, true)
					.setPullLabel("上拉刷新");
			lv_message_list
					.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel("加载中...");
			lv_message_list
					.getLoadingLayoutProxy(false, true)
					.setReleaseLabel("松开刷新");
			lv_message_list.setOnRefreshListener(this);
			ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
			et_comment = (EditText) findViewById(R.id.et_comment);
			tv_notice = (TextView) findViewById(R.id.tv_notice);
			tv_comment = (TextView) findViewById(R.id.tv_comment);
			list_null = (LinearLayout) findViewById(R.id.list_null);

			if ("2".equals(type)) {
				tv_top_title.setText("班级相册");
			} else {
				tv_top_title.setText("班级公告");
			}

			lv_message_list.setAdapter(messageListAdapter);

			// Starting the service as well as binding it keeps it running after unbindService in
			// onDestroy, so queued uploads can continue.
			messageServiceIntent = new Intent(this, MessageService.class);
			startService(messageServiceIntent);
			bindService(messageServiceIntent, mConnection, Context.BIND_AUTO_CREATE);

			initListener();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Loading is deferred to the first window focus, after the layout exists, because initData
		// calls setRefreshing on the list.
		if (hasFocus) {
			if (!isGetData) {
				isGetData = true;
				initData();
			}
		}
	}

	private void initListener() {
		iv_add.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
	}

	@Override
	public void back(View view) {
		// Same tap-suppression rule as onClick: if this tap only closed the comment box, the
		// stored coordinates are consumed and the screen stays open.
		boolean flag = this.getIsClick(view);
		if (!flag) {
			activity.setHideEventX(null);
			activity.setHideEventY(null);
		} else {
			super.back(view);
		}
	}

	@Override
	public void onClick(View v) {
		boolean flag = this.getIsClick(v);
		if (!flag) {
			activity.setHideEventX(null);
			activity.setHideEventY(null);
		} else {
			switch (v.getId()) {
			case R.id.iv_add:
				Intent addAlbumIntent = new Intent(this, AddClassesAlbumActivity.class);
				addAlbumIntent.putExtra("type", type);
				addAlbumIntent.putExtra("isShowHiden", isShowHiden);
				startActivityForResult(addAlbumIntent, REQUEST_CODE.intValue());
				break;
			case R.id.tv_comment:
				this.replyMessage();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Returns false only when a hide position is recorded and lies strictly inside v's window
	 * rectangle. For a view at left 10, top 100, width 50, height 40, a hide at (30, 120) returns
	 * false, while (5, 120) returns true. With no recorded position it always returns true.
	 */
	public boolean getIsClick(View v) {
		boolean flag = true;
		// 判断是否拦截点击事件
		if (activity.getHideEventX() != null) {
			// 获得view的绝对坐标
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], right = left + v.getWidth(), bottom = top + v.getHeight();
			// 判断点击区域是否为view
			if (activity.getHideEventX() > left && activity.getHideEventX() < right
					&& activity.getHideEventY() > top && activity.getHideEventY() < bottom) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public void initData() {
		// The cached local list is shown at once, and then a server reload is triggered with an
		// empty startTime so the first page is the newest.
		List<Message> list = messageService.queryMessageList(classes.getId(), type);
		messageService.initMessageInfo(list);
		messageList.clear();
		messageList.addAll(list);
		messageListAdapter.notifyDataSetChanged();
		initIdMap();
		startTime = "";
		lv_message_list.setRefreshing();
		onPullDownToRefresh(lv_message_list);
	}

	public void gotoMessage(int position) {
		// The chosen message is handed over through GlobalValue rather than the intent; the detail
		// screen reports changes back with Config.Result.MESSAGE_INFO.
		GlobalValue.ins().setMessage(messageList.get(position));
		Intent messageIntent = new Intent(activity, MessageInfoActivity.class);
		startActivityForResult(messageIntent, REQUEST_CODE);
	}

	public void showUpsPop(List<UpsMessage> upsList) {
		// The popup is created on first use and reused afterwards, receiving a fresh list each
		// time.
		if (upsPop == null) {
			upsPop = new UpsPop(activity);
		}
		upsPop.setUpsList(upsList);
		upsPop.showAtLocation((View) this.findViewById(R.id.pop_container), Gravity.CENTER, 0, 0);
	}

	/**
	 * 弹出评论框
	 */
	public void showReply() {
		ll_comment.setVisibility(View.VISIBLE);
		et_comment.requestFocus();
		imm.showSoftInput(et_comment, 0);
	}

	/**
	 * 隐藏评论框
	 */
	public void hideReply(Float hideEventX, Float hideEventY) {
		// Clearing the text and the reply target means the next toReplyMessage starts clean. The
		// coordinates are stored so that getIsClick can swallow the click produced by the same
		// tap; passing nulls disables that suppression.
		hideSoftInput(et_comment.getWindowToken());
		et_comment.setText("");
		messageId = "";
		rootId = "";
		parentReply = null;
		this.hideEventX = hideEventX;
		this.hideEventY = hideEventY;
		ll_comment.setVisibility(View.GONE);
	}

	/**
	 * 评论
	 */
	public void toReplyMessage(String messageId, String rootId, ReplyMessage parentReply) {
		this.messageId = messageId;
		this.rootId = rootId;
		this.parentReply = parentReply;
		// A new check value is generated for each reply target and sent with the saved reply.
		unionCheck = StringUtil.getUnicodeCheck(activity);
		this.showReply();
	}

	/**
	 * 发表评论
	 */
	public void replyMessage() {
		// The flag is cleared before any work and restored on both outcomes, so an empty-content
		// attempt does not block later submits.
		if (!isCanFinishReply) {
			Config.toast(activity, "评论中，请稍后...");
		} else {
			isCanFinishReply = false;
			String content = et_comment.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				DialogUtil.showDialogWithClose(this, "提示", "请填写发表内容",
						"确定");
				isCanFinishReply = true;
			} else {
				if (TextUtils.isEmpty(unionCheck)) {
					unionCheck = StringUtil.getUnicodeCheck(activity);
				}
				// The reply is saved locally and handed to the service for upload; a failed upload
				// comes back to MessageHandler as what 2, arg1 2.
				ReplyMessage _replyMessage = new ReplyMessage(activity, user, messageId, rootId,
						parentReply, content, unionCheck);
				messageService.save(_replyMessage);
				// 回复后刷新该消息的评论列表
				refreshCommentOrPraise(messageId, MessageListActivity.REFRESH_REPLY);
				this.hideReply(null, null);
				isCanFinishReply = true;
			}
		}
	}

	/**
	 * Only an item currently on screen is redrawn. List positions are the adapter index plus one,
	 * because position 0 and position count+1 are the pull-to-refresh header and footer rows. If
	 * the message is not visible, nothing changes here, including its stored reply list.
	 */
	private void refreshCommentOrPraise(String _messageId, int type) {
		int firstListItemPosition = lv_message_list.getRefreshableView().getFirstVisiblePosition();
		int lastListItemPosition = firstListItemPosition
				+ lv_message_list.getRefreshableView().getChildCount() - 1;
		
		LogUtil.i(firstListItemPosition + ":" + lastListItemPosition + ":" + lv_message_list.getRefreshableView().getChildCount());
		
		int refreshPosition = -1;
		
		for (int i = firstListItemPosition; i <= lastListItemPosition; i++) {
			// Skips the header and footer rows, which have no adapter item.
			if (i == 0 || i == messageListAdapter.getCount() + 1) {
				continue;
			}
			
			if(messageListAdapter.getItem(i-1).getId().equals(_messageId)) {
				refreshPosition = i - 1;
				break;
			}
		}
		
		if(refreshPosition != -1){
			Message message = messageList.get(refreshPosition);
			
			// Converts a list position to a child index of the visible rows. With first visible
			// position 2 and the match at adapter index 3 (list position 4), the child index is 3
			// - 2 + 1 = 2.
			int childIndex = refreshPosition - firstListItemPosition + 1;
			View itemView = lv_message_list.getRefreshableView().getChildAt(childIndex);
			
			if(type == MessageListActivity.REFRESH_REPLY){
				List<ReplyMessage> rootReplyList = messageService.queryRootReplyMessageList(_messageId);
				message.setRootReplyList(rootReplyList);		
				messageListAdapter.refreshReply(message , rootReplyList , itemView);
			}else if(type == MessageListActivity.REFRESH_HIDDEN){
				messageListAdapter.refreshHiddenStatus(message, itemView);
			}else if(type == MessageListActivity.REFRESH_PRAISE){
				messageListAdapter.refreshUpsCount(message, itemView);
			}else if(type == MessageListActivity.REFRESH_SUBMIT_STATUS){
				messageListAdapter.refreshSubmitStatus(message, itemView);
			}
		}
	}

	public void initIdMap() {
		// Each id maps to its current index; a duplicate id would keep only its last index.
		int i = 0;
		idMap.clear();
		for (Message message : messageList) {
			idMap.put(message.getId(), i);
			i++;
		}
	}

	/**
	 * ListView下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		this.initMessage("1");
		isRrefreshing = true;
	}

	/**
	 * ListView上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		this.initMessage("2");
		isRrefreshing = true;
	}

	/**
	 * 从服务器查询消息数据
	 */
	private void initMessage(final String dealType) {
		// "1" (pull-down) resets the cursor so the server returns the newest page; "2" (pull-up)
		// keeps the cursor left by the previous load.
		if ("1".equals(dealType)) {
			startTime = "";
		}

		QueryMessageListTask messageTask = new QueryMessageListTask(this, this, user.getId(),
				classes.getId(), null, startTime, type, isShowHiden);
		// Every outcome schedules a MessageDealTask. Failures pass a null result, so the task only
		// stops the refresh spinner and updates the empty view.
		messageTask.setCallback(new RequestCallBack<MessageListResult>() {

			@Override
			public void onSuccess(MessageListResult messageListResult) {
				// 消息放在异步任务中处理
				new MessageDealTask(messageListResult, dealType, classes.getId(), type).execute();
			}

			@Override
			public void onFail(Context context, XhResult messageListResult) {
				new MessageDealTask(null, dealType, classes.getId(), type).execute();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				new MessageDealTask(null, dealType, classes.getId(), type).execute();
			}
		});
		messageTask.executeRequest();
	}

	/**
	 * Does the heavy merging of a server result off the main thread, then updates the shared list,
	 * adapter and idMap on the main thread in onPostExecute.
	 */
	private class MessageDealTask extends AsyncTask<Void, Void, List<Message>> {
		private MessageListResult result;
		private String dealType;
		private String classesId;
		private String type;

		public MessageDealTask(MessageListResult result, String dealType, String classesId,
				String type) {
			super();
			this.result = result;
			this.dealType = dealType;
			this.classesId = classesId;
			this.type = type;
		}

		@Override
		protected List<Message> doInBackground(Void... params) {
			// With a null result no service call is made and null is returned; onPostExecute skips
			// every use of that null.
			List<Message> newDataList = result != null ? messageService.dealWithMessageListResult(
					result, dealType, classes.getId(), type) : null;
			return newDataList;
		}

		@Override
		protected void onPostExecute(List<Message> messages) {
			super.onPostExecute(messages);

			if (result != null) {
				// A full reload re-reads everything from the local store, so the merged server
				// data replaces the list. A page load appends only the items the service returned
				// for this page.
				if ("1".equals(dealType)) {
					List<Message> list = messageService.queryMessageList(classes.getId(), type);
					messageService.initMessageInfo(list);
					messageList.clear();
					messageList.addAll(list);
				} else if ("2".equals(dealType)) {
					messageService.initMessageInfo(messages);
					messageList.addAll(messages);
				}
				messageListAdapter.notifyDataSetChanged();
				initIdMap();

				// Advances the cursor to the oldest loaded item's createTime; an empty list leaves
				// the cursor unchanged.
				if (messageList.size() > 0) {
					startTime = messageList.get(messageList.size() - 1).getCreateTime();
				}
			}

			// Runs even on failure, so the pull-to-refresh spinner always stops.
			lv_message_list.onRefreshComplete();
			isRrefreshing = false;
			isShowNullView();

		}
	}

	/**
	 * Shows the placeholder when the list is empty, with wording matching the feed kind.
	 */
	private void isShowNullView() {
		if (messageList.size() > 0) {
			list_null.setVisibility(View.GONE);
		} else {
			list_null.setVisibility(View.VISIBLE);
			if ("2".equals(type)) {
				tv_notice.setText("暂时没有班级相册，快去发布吧！");
			} else {
				tv_notice.setText("暂时还没有班级公告！");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE.intValue()) {
			// A new album item is read from the local store by the returned id, put at the top and
			// scrolled into view.
			if (resultCode == Config.Result.ADD_ALBLUM.intValue()) {
				String addMessageId = data.getStringExtra("messageId");
				Message addMessage = messageService.findById(addMessageId, Message.class);
				messageService.initMessageInfo(addMessage);
				messageList.add(0, addMessage);
				messageListAdapter.notifyDataSetChanged();
				lv_message_list.getRefreshableView().setSelection(0);
				initIdMap();
			}
			// After a deletion the whole list is reloaded locally and the paging cursor moved to
			// the new last item.
			if (resultCode == Config.Result.DELETE_MESSAGE.intValue()) {
				List<Message> list = messageService.queryMessageList(classes.getId(), type);
				messageService.initMessageInfo(list);
				messageList.clear();
				messageList.addAll(list);
				messageListAdapter.notifyDataSetChanged();
				initIdMap();

				if (messageList.size() > 0) {
					startTime = messageList.get(messageList.size() - 1).getCreateTime();
				}
			}
			if (resultCode == Config.Result.MESSAGE_INFO.intValue()) {
				boolean isDeleteMessage = data.getBooleanExtra("isDeleteMessage", false);
				boolean isReplyChange = data.getBooleanExtra("isReplyChange", false);
				boolean isMessageHideChange = data.getBooleanExtra("isMessageHideChange", false);
				boolean isUpsMessage = data.getBooleanExtra("isUpsMessage", false);
				String _messageId = data.getStringExtra("messageId");
				if (isDeleteMessage) {
					// The index comes from idMap, so the map must match the current list; it is
					// rebuilt right after the removal.
					messageList.remove(idMap.get(_messageId).intValue());
					messageListAdapter.notifyDataSetChanged();
					lv_message_list.getRefreshableView().setSelection(0);
					initIdMap();
				} else {
					if (isReplyChange) {
						refreshCommentOrPraise(_messageId, MessageListActivity.REFRESH_REPLY);
					}
					if (isMessageHideChange) {
						refreshCommentOrPraise(_messageId, MessageListActivity.REFRESH_HIDDEN);
					}
					if (isUpsMessage) {
						refreshCommentOrPraise(_messageId, MessageListActivity.REFRESH_PRAISE);
					}
				}
			}
			isShowNullView();
		}
	}

	/**
	 * 触摸事件,屏蔽评论框以外区域的onClick事件，即当评论框显示时，点击屏幕评论框以外区域就隐藏评论框
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is inspected, and only while the comment field has focus. Just the
		// vertical extent of the field is compared, so a tap beside it on the same band keeps the
		// box open.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下为EditText（弹出输入法）
			View v = getCurrentFocus();
			if (v != null && v.getId() == et_comment.getId()) {
				// 获得评论框的绝对y坐标
				int[] l = { 0, 0 };
				et_comment.getLocationInWindow(l);
				int top = l[1], bottom = top + et_comment.getHeight();
				//点击区域在评论框以外
				if (event.getY() < top || event.getY() > bottom) {
					// Hiding happens before the event reaches any view, and the coordinates are
					// kept so that the click that follows is swallowed by getIsClick.
					this.hideReply(event.getX(), event.getY());
				}
			}
		}
		// The event is always passed on; the suppression happens later in onClick and back.
		return super.dispatchTouchEvent(event);
	}

	public Float getHideEventX() {
		return hideEventX;
	}

	public void setHideEventX(Float hideEventX) {
		this.hideEventX = hideEventX;
	}

	public Float getHideEventY() {
		return hideEventY;
	}

	public void setHideEventY(Float hideEventY) {
		this.hideEventY = hideEventY;
	}

	@Override
	protected void onDestroy() {
		// 仅在已绑定服务时解绑
		if (messageServiceIntent != null) {
			// Non-null only when initElement took its binding branch, so unbind runs only after a
			// matching bindService.
			unbindService(mConnection);
		}
		super.onDestroy();
	}

	/**
	 * Receives upload status from MessageService. what 1 concerns messages and what 2 concerns
	 * replies; arg1 1 means success and 2 means failure, and obj carries the ids as a comma-joined
	 * string.
	 */
	public class MessageHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {

			int httpType = msg.what;

			if (1 == httpType) {

				int httpResult = msg.arg1;

				if (1 == httpResult) {

					String messageIds = (String) msg.obj;

					// obj holds "localId,serverId": the id the message had while queued locally
					// and the id it has after the server accepted it.
					String[] messageIdArr = messageIds.split(",");
					String preMessageId = messageIdArr[0];
					String newMessageId = messageIdArr[1];

					Message addMessage = messageService.findById(newMessageId, Message.class);
					messageService.initMessageInfo(addMessage);

					// If a refresh already brought in the server copy, both ids can be in the list
					// at once, so only the local copy is removed.
					if (idMap.containsKey(newMessageId)) {
						// 若列表中已存在该消息，则删除本地消息
						if (idMap.containsKey(preMessageId)) {
							int position = idMap.get(preMessageId);
							messageList.remove(position);
							initIdMap();
							messageListAdapter.notifyDataSetChanged();
						}
					} else {
						// Otherwise the local copy is replaced in place by the server copy at the
						// same index, and idMap is rebuilt before the lookup by the new id.
						if (idMap.containsKey(preMessageId)) {
							int position = idMap.get(preMessageId);
							messageList.remove(position);
							messageList.add(position, addMessage);
							initIdMap();

							// 用服务器返回的消息替换本地消息并刷新提交状态
							refreshCommentOrPraise(newMessageId,
									MessageListActivity.REFRESH_SUBMIT_STATUS);
						}
					}
				} else if (2 == httpResult) {
					Message message;
					String preMessageId = (String) msg.obj;
					if (idMap.containsKey(preMessageId)) {
						// The index is captured when the dialog opens, and the failed item is
						// removed only once the user confirms.
						final int position = idMap.get(preMessageId);
						message = messageList.get(position);
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								messageList.remove(position);
								initIdMap();
								messageListAdapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						};
						DialogUtil.showDialog(activity, "提示", "消息'"
								+ message.getTitle() + "'发送失败", "确定",
								clickListener);
					}
				}
			} else if (2 == httpType) {
				
				int httpResult = msg.arg1;
				// 评论发送成功无需做任何处理
				if (1 == httpResult) {

				} else if (2 == httpResult) {

					// obj holds "localReplyId,messageId". The item's reply list is redrawn first,
					// and the toast is shown only if the parent message is still in the list.
					String ids = (String) msg.obj;
					
					String[] idsStr = ids.split(",");
					String preReplyId = idsStr[0];
					String messageId = idsStr[1];
					
					// 评论发送失败，刷新评论列表并提示
					refreshCommentOrPraise(messageId, MessageListActivity.REFRESH_REPLY);

					if (idMap.containsKey(messageId)) {
						ReplyMessage reply = messageService.findById(preReplyId, ReplyMessage.class);
						Config.toast(activity, "评论'" + reply.getContent() + "'发送失败");
					}
				}
			}
		}
	}

	//客户端通过bindService绑定服务端并获取返回的IBinder对象
	private ServiceConnection mConnection = new ServiceConnection() {
		// 当客户端成功绑定服务端时,调用此方法
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// 获取服务端的Messenger对象
			serverMessenger = new Messenger(service);
			// what 1 with replyTo registers this activity's Messenger with the service; without it
			// no status messages would reach MessageHandler.
			android.os.Message msg = android.os.Message.obtain();
			try {
				msg.what = 1;
				msg.replyTo = cMessenger;
				serverMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}

	};

}
