/*
 * Shows one message in full and lets the user act on it: its header, picture grid, praise summary
 * and two-level reply threads. initElement reads the user and message from GlobalValue, binds the
 * views, then starts and binds MessageService; once connected, a what=2 message hands the service
 * cMessenger so results come back to MessageHandler. The creator's hide, unhide and delete actions
 * go through the operate panel, with hideReply choosing between a reply and the message itself. A
 * touch that closes the reply box is stored in hideEventX/Y, and every click handler first asks
 * getIsClick so that same touch is ignored. finish hands the change flags back to the calling
 * screen.
 */
package com.xh.teacher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.StringUtil;
import com.xh.common.util.UiUtil;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.AlbumGridItemImageAdapter;
import com.xh.teacher.bean.MessagePicture;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.bean.User;
import com.xh.teacher.pop.UpsPop;
import com.xh.teacher.service.IHideDataService;
import com.xh.teacher.service.IMessageService;
import com.xh.teacher.service.MessageService;
import com.xh.teacher.service.impl.HideDataServiceImpl;
import com.xh.teacher.service.impl.MessageServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.DialogUtil;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageInfoActivity extends AbstractActivity implements
		OnClickListener {
	/**
	 * Self reference set in initElement, used by the anonymous listeners and MessageHandler to
	 * reach this activity.
	 */
	private MessageInfoActivity activity;
	private Intent messageServiceIntent;
	private IMessageService messageService;
	private IHideDataService hideDataService;
	private UpsPop upsPop;

	private LinearLayout ll_operate;
	private Button btn_cancle_hidden;
	private Button btn_hidden;
	private Button btn_delete;
	private ImageView iv_more_operate;

	private ImageView iv_head;
	private ImageView iv_warning;
	private LinearLayout ll_message_title;
	private TextView tv_message_title;
	private TextView tv_creator_name;
	private TextView tv_message_time;
	private TextView tv_message_content;
	private TextView tv_message_ishidden;

	private LinearLayout ll_messgage_album;
	private LinearLayout ll_album_space;
	private MyGridView gv_message_album;
	private BitmapUtils bitmapUtils;

	private LinearLayout ll_message_comment;
	private LinearLayout ll_msg_comment;
	private TextView tv_praise_count;
	private TextView tv_comment_count;
	private TextView tv_praise_thumlist;
	private LinearLayout ll_lv_comment;

	private LinearLayout ll_comment;
	private EditText et_comment;
	private TextView tv_comment;

	private AlbumGridItemImageAdapter adapter;

	private User user;
	private com.xh.teacher.bean.Message message;
	private List<ReplyMessage> rootReplyList;
	private List<MessagePicture> pictureList;
	private ArrayList<String> picturePathList;

	/**
	 * Root reply id of the thread being answered; empty string means a top-level comment on the
	 * message. hideReply resets it.
	 */
	private String rootId = "";
	/**
	 * Reply being answered, or null for a top-level comment; passed with rootId into the new
	 * ReplyMessage.
	 */
	private ReplyMessage parentReply;
	/**
	 * Taken when the reply box opens and passed into each new ReplyMessage; replyMessage
	 * regenerates it only if it is empty.
	 */
	private String unionCheck;
	/**
	 * False while replyMessage is running, so a second tap on the send button only shows a toast.
	 */
	private boolean isCanFinishReply = true;
	/**
	 * Reply the operate panel acts on; null makes hide, unhide and delete act on the message
	 * itself.
	 */
	private ReplyMessage hideReply;
	/**
	 * Window coordinates of the touch that closed the reply box, or null. X and Y are always set
	 * and cleared as a pair, and getIsClick checks only X for null.
	 */
	private Float hideEventX;
	private Float hideEventY;

	/**
	 * These four flags are only raised here, never cleared, and finish copies them into the result
	 * intent.
	 */
	private boolean isReplyChange = false;
	private boolean isMessageHideChange = false;
	private boolean isDeleteMessage = false;
	private boolean isUpsMessage = false;

	/**
	 * mHandler runs on the main thread and receives the service's replies; cMessenger wraps it so
	 * it can be sent as replyTo.
	 */
	private Handler mHandler = new MessageHandler();
	private Messenger cMessenger = new Messenger(mHandler);
	private Messenger serverMessenger;

	private ServiceConnection mConnection = new ServiceConnection() {
		// Registers with the service by sending what=2 with replyTo set. Nothing else is sent, and
		// a RemoteException is only printed.
		public void onServiceConnected(ComponentName className, IBinder service) {
			serverMessenger = new Messenger(service);
			Message msg = new Message();
			try {
				msg.what = 2;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info);
		initElement();
	}

	/**
	 * 初始化全局元素
	 * 
	 */
	private void initElement() {
		// With no user the screen logs out, and with no message it finishes. On both paths views
		// stay unbound and messageServiceIntent stays null, which onDestroy relies on.
		activity = this;
		user = GlobalValue.ins().getUser();
		message = GlobalValue.ins().getMessage();
		if (user == null) {
			this.logout();
		} else if (message == null) {
			this.finish();
		} else {
			bitmapUtils = new BitmapUtils(this);
			messageService = new MessageServiceImpl(this);
			hideDataService = new HideDataServiceImpl(this);
			pictureList = message.getPictureList();
			picturePathList = new ArrayList<String>();
			// An empty list replaces null so the path loop and the grid adapter can run.
			if (pictureList == null) {
				pictureList = new ArrayList<MessagePicture>();
			}
			for (MessagePicture messagePicture : pictureList) {
				// Submitted messages (submitStatus "1") have picture paths relative to the media
				// host, so the host is prefixed. Other messages keep the stored value as it is.
				if ("1".equals(message.getSubmitStatus())) {
					picturePathList.add("http://media.example"
							+ messagePicture.getUrlOriginal());
				} else {
					picturePathList.add(messagePicture.getUrlOriginal());
				}
			}
			rootReplyList = message.getRootReplyList();

			ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
			btn_cancle_hidden = (Button) findViewById(R.id.btn_cancle_hidden);
			btn_hidden = (Button) findViewById(R.id.btn_hidden);
			btn_delete = (Button) findViewById(R.id.btn_delete);
			iv_more_operate = (ImageView) findViewById(R.id.iv_more_operate);

			iv_head = (ImageView) findViewById(R.id.iv_head);
			iv_warning = (ImageView) findViewById(R.id.iv_warning);
			ll_message_title = (LinearLayout) findViewById(R.id.ll_message_title);
			tv_message_title = (TextView) findViewById(R.id.tv_message_title);

			tv_message_time = (TextView) findViewById(R.id.tv_message_time);
			tv_message_content = (TextView) findViewById(R.id.tv_message_content);
			gv_message_album = (MyGridView) findViewById(R.id.gv_message_album);
			ll_messgage_album = (LinearLayout) findViewById(R.id.ll_messgage_album);
			ll_album_space = (LinearLayout) findViewById(R.id.ll_album_space);
			tv_creator_name = (TextView) findViewById(R.id.tv_creator_name);

			ll_message_comment = (LinearLayout) findViewById(R.id.ll_message_comment);
			ll_msg_comment = (LinearLayout) findViewById(R.id.ll_msg_comment);
			tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);
			tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
			tv_praise_thumlist = (TextView) findViewById(R.id.tv_praise_thumlist);
			ll_lv_comment = (LinearLayout) findViewById(R.id.ll_lv_comment);

			ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
			et_comment = (EditText) findViewById(R.id.et_comment);
			tv_comment = (TextView) findViewById(R.id.tv_comment);
			tv_message_ishidden = (TextView) findViewById(R.id.tv_message_ishidden);

			// The adapter gets pictureList, which may be the empty list set above rather than the
			// message's own.
			adapter = new AlbumGridItemImageAdapter(this, message, pictureList);

			tv_message_title.setText(message.getTitle());
			tv_creator_name.setText("来自于 " + message.getNickname());
			tv_message_time
					.setText(XhDateUtil.getMessageTime(message.getCreateTime()));
			UiUtil.intUrl(activity, tv_message_content, message.getContent(),
					activity.getResources().getColor(R.color.message_word_blue));
			tv_comment_count.setText("(" + rootReplyList.size() + ")");
			gv_message_album.setAdapter(adapter);
			// The message type picks the header icon: "4", "1" and "3" use fixed drawables; "2"
			// loads imgLarge from the media host, or a default icon when it is empty. Any other
			// type keeps the layout's image.
			if ("4".equals(message.getType())) {
				iv_head.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.message_icon_notice_atte));
			} else if ("1".equals(message.getType())) {
				iv_head.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.message_icon_notice_leave));
			} else if ("2".equals(message.getType())) {
				if (TextUtils.isEmpty(message.getImgLarge())) {
					iv_head.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.message_icon_message));
				} else {
					XhBitmapUtil.displayImage(bitmapUtils, iv_head,
							"http://media.example", message.getImgLarge());
				}
			} else if ("3".equals(message.getType())) {
				iv_head.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.message_icon_annoucement));
			}

			// Types "4" and "1" show no praise or comment section.
			if ("4".equals(message.getType())) {
				ll_message_comment.setVisibility(View.GONE);
			} else if ("1".equals(message.getType())) {
				ll_message_comment.setVisibility(View.GONE);
			}

			// Only the message's creator gets the more-operate button that opens the hide and
			// delete panel.
			if (user.getId().equals(message.getCreatorId())) {
				iv_more_operate.setVisibility(View.VISIBLE);
			} else {
				iv_more_operate.setVisibility(View.GONE);
			}

			if (!"1".equals(message.getStatus())) {
				tv_message_ishidden.setVisibility(View.GONE);
			} else {
				tv_message_ishidden.setVisibility(View.VISIBLE);
			}

			// Exactly four pictures are laid out as 2x2 with a spacer; any other count uses three
			// columns. For example, five pictures give two rows of three columns.
			if ("1".equals(message.getIsPic())) {
				ll_messgage_album.setVisibility(View.VISIBLE);
				if (message.getPictureList().size() == 4) {
					ll_album_space.setVisibility(View.VISIBLE);
					gv_message_album.setNumColumns(2);
				} else {
					ll_album_space.setVisibility(View.GONE);
					gv_message_album.setNumColumns(3);
				}
				// A tap opens the full-screen picture viewer at that position, unless it is the
				// touch that just closed the reply box.
				gv_message_album
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								boolean flag = getIsClick(view);
								if (!flag) {
									activity.setHideEventX(null);
									activity.setHideEventY(null);
								} else {
									Intent pictureIntent = new Intent(activity,
											MessagePictureActivity.class);
									pictureIntent.putExtra(
											"picture_selected_position",
											position);
									pictureIntent
											.putStringArrayListExtra(
													"picture_path_list",
													picturePathList);
									activity.startActivity(pictureIntent);
								}
							}
						});
			}

			setUpsCount(tv_praise_count, tv_praise_thumlist);
			// An unsubmitted message greys its counters and shows a warning. initListener skips
			// the praise and comment listeners for it until MessageHandler receives the submit
			// result.
			if (!"1".equals(message.getSubmitStatus())) {
				tv_comment_count.setTextColor(activity.getResources().getColor(
						R.color.m_gray));
				tv_praise_count.setTextColor(activity.getResources().getColor(
						R.color.m_gray));
				iv_warning.setVisibility(View.VISIBLE);
			}

			// The service is both started and bound, so it can keep running after onDestroy
			// unbinds.
			messageServiceIntent = new Intent(this, MessageService.class);
			startService(messageServiceIntent);
			this.bindService(messageServiceIntent, mConnection,
					Context.BIND_AUTO_CREATE);

			// Listeners are attached before the reply list is built. Row listeners are attached
			// inside initReplyListView itself.
			initListener();
			initReplyListView();
		}
	}

	/**
	 * 初始化监听器
	 * 
	 */
	public void initListener() {
		tv_message_ishidden.setOnClickListener(this);
		iv_more_operate.setOnClickListener(this);
		btn_cancle_hidden.setOnClickListener(this);
		btn_hidden.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		tv_praise_thumlist.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		ll_operate.setOnClickListener(this);
		if ("1".equals(message.getSubmitStatus())) {
			initSubmitListener();
		}
	}

	/**
	 * Called from initListener and again from MessageHandler after a submit succeeds. A second
	 * setOnClickListener replaces the first, so no listener is doubled. A creator cannot praise
	 * their own message: the count is greyed and gets no listener.
	 */
	public void initSubmitListener() {
		if (!message.getCreatorId().equals(user.getId())) {
			tv_praise_count.setOnClickListener(this);
		} else {
			tv_praise_count.setTextColor(activity.getResources().getColor(
					R.color.m_gray));
		}
		ll_msg_comment.setOnClickListener(this);
	}

	/**
	 * 返回变更结果给上一页面
	 */
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("isDeleteMessage", isDeleteMessage);
		intent.putExtra("isReplyChange", isReplyChange);
		intent.putExtra("isMessageHideChange", isMessageHideChange);
		intent.putExtra("isUpsMessage", isUpsMessage);
		intent.putExtra("messageId", message != null ? message.getId() : null);
		setResult(Config.Result.MESSAGE_INFO.intValue(), intent);
		GlobalValue.ins().clearMessage();
		super.finish();
	}

	/**
	 * messageServiceIntent is assigned only on the full init path, just before bindService.
	 */
	protected void onDestroy() {
		// 仅在已绑定服务时解绑
		if (messageServiceIntent != null) {
			unbindService(mConnection);
		}
		super.onDestroy();
	}

	/**
	 * Reloads the root replies from the service, stores them on the message and rebuilds the list.
	 * Called after any reply change and when the service reports a failed send.
	 */
	private void initReplyCount() {
		rootReplyList = messageService.queryRootReplyMessageList(message
				.getId());
		message.setRootReplyList(rootReplyList);
		initReplyListView();
	}

	/**
	 * 初始化留言列表
	 * 
	 */
	public void initReplyListView() {
		tv_comment_count.setText("(" + rootReplyList.size() + ")");
		// Old rows are removed first so repeated calls do not stack duplicate rows.
		int count = ll_lv_comment.getChildCount();
		if (count > 0) {
			ll_lv_comment.removeViews(0, count);
		}
		int size = rootReplyList.size();
		if (size == 0) {
			ll_lv_comment.setVisibility(View.GONE);
		} else {
			ll_lv_comment.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < size; i++) {
			final ReplyMessage rootReply = rootReplyList.get(i);
			View rootView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_reply_message_list, null);

			TextView tv_content = (TextView) rootView
					.findViewById(R.id.tv_content);
			TextView tv_rootreply_ishidden = (TextView) rootView
					.findViewById(R.id.tv_rootreply_ishidden);
			LinearLayout ll_sub_reply = (LinearLayout) rootView
					.findViewById(R.id.ll_sub_reply);

			StringBuffer rootContent = new StringBuffer("");
			// replyType "1" is shown as grey system text: the notice prefix, nickname, content and
			// a full stop. Any other type shows a blue nickname, then " : " and the content.
			if (rootReply.getReplyType().equals("1")) {
				rootContent.append("<font color='#9d9d9d' size='12'>系统通知："
						+ rootReply.getCreatorNickname() + rootReply.getContent()
						+ "。</font>");
			} else {
				rootContent
						.append("<font color='#26427A' size='14'>"
								+ rootReply.getCreatorNickname() + "</font>");
				rootContent.append(" : " + rootReply.getContent());
			}
			CharSequence rootSequence = Html.fromHtml(rootContent.toString());
			tv_content.setText(rootSequence);

			// Status "1" marks the reply as hidden and shows its marker.
			if (!"1".equals(rootReply.getStatus())) {
				tv_rootreply_ishidden.setVisibility(View.GONE);
			} else {
				tv_rootreply_ishidden.setVisibility(View.VISIBLE);
			}

			// Tapping the hidden marker opens the operate panel for this reply. showOperate does
			// nothing for anyone who is not the message's creator.
			tv_rootreply_ishidden.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					boolean flag = getIsClick(v);
					if (!flag) {
						activity.setHideEventX(null);
						activity.setHideEventY(null);
					} else {
						activity.showOperate(rootReply.getId());
					}
				}
			});

			// A long press opens the operate panel. Returning true consumes it, so no click
			// follows.
			tv_content.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean flag = getIsClick(v);
					if (!flag) {
						activity.setHideEventX(null);
						activity.setHideEventY(null);
					} else {
						activity.showOperate(rootReply.getId());
					}
					return true;
				}
			});
			// Users cannot answer their own reply, so only other users' rows get a tap-to-reply
			// listener. The reply targets this root's thread with the root as parent.
			if (!user.getId().equals(rootReply.getCreatorId())) {
				tv_content.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						boolean flag = getIsClick(v);
						if (!flag) {
							activity.setHideEventX(null);
							activity.setHideEventY(null);
						} else {
							toReplyMessage(rootReply.getId(), rootReply);
						}
					}
				});
			}
			// Sub-replies are fetched by message id and this root's id.
			List<ReplyMessage> subReplyList = messageService
					.queryReplyMessageListByRootId(rootReply.getMessageId(),
							rootReply.getId());
			int subReplySize = subReplyList.size();
			for (int j = 0; j < subReplySize; j++) {
				final ReplyMessage subReply = subReplyList.get(j);
				View subRootView = LayoutInflater.from(activity).inflate(
						R.layout.other_subreply, null);
				TextView text = (TextView) subRootView
						.findViewById(R.id.tv_content);
				TextView tv_subreply_ishidden = (TextView) subRootView
						.findViewById(R.id.tv_subreply_ishidden);

				if (!"1".equals(subReply.getStatus())) {
					tv_subreply_ishidden.setVisibility(View.GONE);
				} else {
					tv_subreply_ishidden.setVisibility(View.VISIBLE);
				}

				tv_subreply_ishidden.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						boolean flag = getIsClick(v);
						if (!flag) {
							activity.setHideEventX(null);
							activity.setHideEventY(null);
						} else {
							activity.showOperate(subReply.getId());
						}
					}
				});

				// Rendered as "creator 回复 target:content" with both nicknames in blue.
				StringBuffer buf = new StringBuffer("");
				buf.append("<font color='#26427A' size='14'>"
						+ subReply.getCreatorNickname() + "</font>");
				buf.append(" 回复  ");
				buf.append("<font color='#26427A' size='14'>"
						+ subReply.getTargetNickname() + "</font>");
				buf.append(":" + subReply.getContent());
				CharSequence charSequence = Html.fromHtml(buf.toString());
				text.setText(charSequence);

				// Answering a sub-reply keeps the root's id as rootId, so the thread stays two
				// levels deep while the parent is the sub-reply.
				if (!user.getId().equals(subReply.getCreatorId())) {
					text.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							boolean flag = getIsClick(v);
							if (!flag) {
								activity.setHideEventX(null);
								activity.setHideEventY(null);
							} else {
								toReplyMessage(rootReply.getId(), subReply);
							}
						}
					});
				}
				text.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						boolean flag = getIsClick(v);
						if (!flag) {
							activity.setHideEventX(null);
							activity.setHideEventY(null);
						} else {
							activity.showOperate(subReply.getId());
						}
						return true;
					}
				});
				ll_sub_reply.addView(subRootView);
			}

			ll_lv_comment.addView(rootView);

			// Spacers go only between rows: three roots give two 8-pixel spacers, and none follows
			// the last.
			if (i < size - 1) {
				TextView tv = new TextView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 8);
				tv.setLayoutParams(lp);
				ll_lv_comment.addView(tv);
			}
		}
	}

	/**
	 * 点赞 取消赞
	 * 
	 */
	public void upsMessage() {
		Map<String, UpsMessage> upsMaps = messageService.getUpsMaps(user,
				message.getId());
		String isParentSubmit = getIsParentSubmit(message);
		hideDataService.deleteHideData("message", message.getId(),
				"cancle_ups", "0");
		hideDataService.deleteHideData("message", message.getId(), "ups",
				"0");
		// If the user is already in the praise map, a cancellation is recorded; otherwise a praise
		// is recorded.
		if (upsMaps.containsKey(user.getId())) {
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"message", message.getId(), "cancle_ups", isParentSubmit);
			setUpsCount(tv_praise_count, tv_praise_thumlist);
		} else {
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"message", message.getId(), "ups", isParentSubmit);
			setUpsCount(tv_praise_count, tv_praise_thumlist);
		}
		// Set on every toggle, even when the label ends up unchanged.
		isUpsMessage = true;
	}

	/**
	 * 点击回复
	 * 
	 * @param rootId
	 *            为空 非回复复评
	 * @param parentReply
	 *            为空 非回复复评
	 */
	public void toReplyMessage(String rootId, ReplyMessage parentReply) {
		this.rootId = rootId;
		this.parentReply = parentReply;
		unionCheck = StringUtil.getUnicodeCheck(activity);
		showReply();
	}

	/**
	 * 设置赞的数量
	 * 
	 * @param tv_praise_count
	 * @param tv_praise_thumlist
	 */
	public void setUpsCount(TextView tv_praise_count,
			TextView tv_praise_thumlist) {
		Map<String, UpsMessage> upsMaps = messageService.getUpsMaps(user,
				message.getId());
		List<UpsMessage> upsList = new ArrayList<UpsMessage>();
		Set<String> upsKey = upsMaps.keySet();
		for (String userId : upsKey) {
			upsList.add(upsMaps.get(userId));
		}
		if (upsMaps.containsKey(user.getId())) {
			tv_praise_count.setText("取消赞(" + upsMaps.size() + ")");
		} else {
			tv_praise_count.setText("赞(" + upsMaps.size() + ")");
		}
		if (upsList.size() > 0) {
			int size = upsList.size();
			if (size == 1) {
				tv_praise_thumlist.setText(upsList.get(0).getUserNickname()
						+ " 觉得很赞");
			} else if (size == 2) {
				tv_praise_thumlist.setText(upsList.get(0).getUserNickname()
						+ " 和 " + upsList.get(1).getUserNickname() + " 觉得很赞");
			} else {
				tv_praise_thumlist.setText(upsList.get(0).getUserNickname()
						+ " 、 " + upsList.get(1).getUserNickname() + " 等"
						+ upsList.size() + "人觉得很赞");
			}
		} else {
			// With no praise the summary is blanked rather than hidden.
			tv_praise_thumlist.setText("");
		}
	}

	/**
	 * Writes only the count "(n)" for the given list.
	 */
	public void setReplyCount(List<ReplyMessage> list,
			TextView tv_comment_count) {
		tv_comment_count.setText("(" + list.size() + ")");
	}

	/**
	 * 显示回复框
	 * 
	 */
	public void showReply() {
		ll_comment.setVisibility(View.VISIBLE);
		et_comment.requestFocus();
		imm.showSoftInput(et_comment, 0);
	}

	/**
	 * 隐藏回复框
	 * 
	 */
	public void hideReply(Float hideEventX, Float hideEventY) {
		hideSoftInput(et_comment.getWindowToken());
		et_comment.setText("");
		this.rootId = "";
		this.parentReply = null;
		this.hideEventX = hideEventX;
		this.hideEventY = hideEventY;
		ll_comment.setVisibility(View.GONE);
	}

	/**
	 * Returns false when a stored closing touch lies strictly inside v's window rectangle, meaning
	 * this click is that same touch. For example, v at (100,200) sized 50x40 with a stored touch
	 * at (120,210) gives false; at (160,210) it gives true.
	 */
	public boolean getIsClick(View v) {
		boolean flag = true;
		if (activity.getHideEventX() != null) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], right = left + v.getWidth(), bottom = top
					+ v.getHeight();
			if (activity.getHideEventX() > left
					&& activity.getHideEventX() < right
					&& activity.getHideEventY() > top
					&& activity.getHideEventY() < bottom) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void back(View view) {
		boolean flag = getIsClick(view);
		if (!flag) {
			activity.setHideEventX(null);
			activity.setHideEventY(null);
		} else {
			super.back(view);
		}
	}

	/**
	 * A swallowed touch only clears the stored point, so the next real tap goes through.
	 */
	public void onClick(View v) {
		boolean flag = getIsClick(v);
		if (!flag) {
			activity.setHideEventX(null);
			activity.setHideEventY(null);
		} else {
			switch (v.getId()) {
			case R.id.iv_more_operate:
			// Both the more-operate button and the message's hidden marker open the panel for the
			// message itself.
			case R.id.tv_message_ishidden:
				showOperate(null);
				break;
			case R.id.ll_msg_comment:
				toReplyMessage("", null);
				break;
			case R.id.tv_praise_count:
				upsMessage();
				break;
			// The popup lists praise from queryUpsMessageList, not from the map used for the
			// label.
			case R.id.tv_praise_thumlist:
				List<UpsMessage> upsList = messageService
						.queryUpsMessageList(message.getId());
				showUpsPop(upsList);
				break;
			case R.id.tv_comment:
				replyMessage();
				break;
			// Tapping the panel's background closes it and drops hideReply.
			case R.id.ll_operate:
				hideOperate();
				break;
			case R.id.btn_cancle_hidden:
				cancleHiddenMessageOrReply();
				break;
			case R.id.btn_hidden:
				hiddenMessageOrReply();
				break;
			case R.id.btn_delete:
				deleteMessageOrReply();
				break;
			}
		}
	}

	/**
	 * 回复消息
	 * 
	 */
	public void replyMessage() {
		if (!isCanFinishReply) {
			Config.toast(activity, "评论中，请稍后...");
			return;
		}
		isCanFinishReply = false;
		String content = et_comment.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			DialogUtil.showDialogWithClose(this, "提示", "请填写发表内容", "确定");
			isCanFinishReply = true;
			return;
		}
		if (TextUtils.isEmpty(unionCheck)) {
			unionCheck = StringUtil.getUnicodeCheck(activity);
		}
		// The reply is built from the current rootId and parentReply before hideReply clears them,
		// so this order must stay.
		ReplyMessage _replyMessage = new ReplyMessage(activity, user,
				message.getId(), rootId, parentReply, content, unionCheck);
		messageService.save(_replyMessage);
		isReplyChange = true;
		initReplyCount();
		hideReply(null, null);
		isCanFinishReply = true;
	}

	/**
	 * 显示操作面板
	 * 
	 */
	public void showOperate(String hideReplyId) {
		if (user.getId().equals(message.getCreatorId())) {
			if (hideReplyId != null) {
				hideReply = messageService.findById(hideReplyId,
						ReplyMessage.class);
				if ("0".equals(hideReply.getStatus())) {
					btn_cancle_hidden.setVisibility(View.GONE);
					btn_hidden.setVisibility(View.VISIBLE);
					btn_delete.setVisibility(View.VISIBLE);
				} else if ("1".equals(hideReply
						.getStatus())) {
					btn_cancle_hidden.setVisibility(View.VISIBLE);
					btn_hidden.setVisibility(View.GONE);
					btn_delete.setVisibility(View.VISIBLE);
				} else if ("2".equals(message
						.getStatus())) {
					return;
				}
				ll_operate.setVisibility(View.VISIBLE);
			} else {
				hideReply = null;
				if ("0".equals(message.getStatus())) {
					btn_cancle_hidden.setVisibility(View.GONE);
					btn_hidden.setVisibility(View.VISIBLE);
					btn_delete.setVisibility(View.VISIBLE);
				} else if ("1".equals(message
						.getStatus())) {
					btn_cancle_hidden.setVisibility(View.VISIBLE);
					btn_hidden.setVisibility(View.GONE);
					btn_delete.setVisibility(View.VISIBLE);
				} else if ("2".equals(message
						.getStatus())) {
					return;
				}
				ll_operate.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏操作面板
	 * 
	 */
	public void hideOperate() {
		ll_operate.setVisibility(View.GONE);
		hideReply = null;
	}

	/**
	 * 判断父项是否为未提交状态
	 * 
	 * @param _message
	 * @return
	 */
	public String getIsParentSubmit(com.xh.teacher.bean.Message _message) {
		String isParentSubmit = "0";
		if ("1".equals(_message.getSubmitStatus())) {
			isParentSubmit = "1";
		}
		return isParentSubmit;
	}

	/**
	 * 判断父项是否为未提交状态
	 * 
	 * @param _reply
	 * @return
	 */
	public String getIsParentSubmit(ReplyMessage _reply) {
		String isParentSubmit = "0";
		if ("1".equals(_reply.getSubmitStatus())) {
			isParentSubmit = "1";
		}
		return isParentSubmit;
	}

	/**
	 * 取消隐藏
	 * 
	 */
	public void cancleHiddenMessageOrReply() {
		if (hideReply == null) {
			String isParentSubmit = getIsParentSubmit(message);
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"message", message.getId(), "cancle_hidden", isParentSubmit);
			message.setStatus("0");
			messageService.update(message);
			hideOperate();
			tv_message_ishidden.setVisibility(View.GONE);
			Config.toast(activity, "取消隐藏成功");
			isMessageHideChange = true;
		} else {
			hideReply = messageService.findById(hideReply.getId(),
					ReplyMessage.class);
			String isParentSubmit = getIsParentSubmit(hideReply);
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"reply_message", hideReply.getId(), "cancle_hidden",
					isParentSubmit);
			hideReply.setStatus("0");
			messageService.update(hideReply);
			hideOperate();
			initReplyCount();
			Config.toast(activity, "取消隐藏成功");
			isReplyChange = true;
		}
	}

	/**
	 * 在列表中隐藏当前条目
	 * 
	 */
	public void hiddenMessageOrReply() {
		if (hideReply != null) {
			hideReply = messageService.findById(hideReply.getId(),
					ReplyMessage.class);
			String isParentSubmit = getIsParentSubmit(hideReply);
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"reply_message", hideReply.getId(), "hidden", isParentSubmit);
			hideReply.setStatus("1");
			messageService.update(hideReply);
			hideOperate();
			initReplyCount();
			Config.toast(activity, "隐藏成功");
			isReplyChange = true;
		} else {
			String isParentSubmit = getIsParentSubmit(message);
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"message", message.getId(), "hidden", isParentSubmit);
			message.setStatus("1");
			messageService.update(message);
			hideOperate();
			tv_message_ishidden.setVisibility(View.VISIBLE);
			Config.toast(activity, "隐藏成功");
			isMessageHideChange = true;
		}
	}

	/**
	 * 删除当前条目
	 * 
	 */
	public void deleteMessageOrReply() {
		if (hideReply != null) {
			String isParentSubmit = getIsParentSubmit(hideReply);
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"reply_message", hideReply.getId(), "delete", isParentSubmit);
			messageService.deleteById(ReplyMessage.class, hideReply.getId());
			hideOperate();
			initReplyCount();
			isReplyChange = true;
		} else {
			String isParentSubmit = getIsParentSubmit(message);
			hideDataService.addHideData(user.getId(), user.getUnionCode(),
					"message", message.getId(), "delete", isParentSubmit);
			messageService.deleteMessage(message.getId());
			isDeleteMessage = true;
			activity.finish();
		}
	}

	/**
	 * One popup is created lazily and reused, getting the fresh list each time. It is centred on
	 * pop_container.
	 */
	public void showUpsPop(List<UpsMessage> upsList) {
		if (upsPop == null) {
			upsPop = new UpsPop(activity);
		}
		upsPop.setUpsList(upsList);
		upsPop.showAtLocation((View) findViewById(R.id.pop_container),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * 解决EditText不够高，点击外部不能隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v != null && v.getId() == et_comment.getId()) {
				int[] l = { 0, 0 };
				et_comment.getLocationInWindow(l);
				int top = l[1], bottom = top + et_comment.getHeight();
				if (event.getY() < top || event.getY() > bottom) {
					this.hideReply(event.getX(), event.getY());
				}
			}
		}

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

	/**
	 * Fills only the bean's lists and never touches the views. A submitted message queries praise,
	 * root replies and pictures. Otherwise praise and replies are empty, and each comma-separated
	 * entry of tempPictures becomes a MessagePicture for this message.
	 */
	public void initMessageInfo(com.xh.teacher.bean.Message message) {
		if ("1".equals(message.getSubmitStatus())) {
			List<UpsMessage> upsList = messageService
					.queryUpsMessageList(message.getId());
			message.setUpsList(upsList);
			List<ReplyMessage> rootReplyList = messageService
					.queryRootReplyMessageList(message.getId());
			message.setRootReplyList(rootReplyList);
			List<MessagePicture> pictureList = messageService
					.queryMessagePictureList(message.getId());
			message.setPictureList(pictureList);
		} else {
			List<UpsMessage> upsList = new ArrayList<UpsMessage>();
			message.setUpsList(upsList);
			List<ReplyMessage> rootReplyList = new ArrayList<ReplyMessage>();
			message.setRootReplyList(rootReplyList);
			List<MessagePicture> pictureList = new ArrayList<MessagePicture>();
			String tempPictures = message.getTempPictures();
			if (!TextUtils.isEmpty(tempPictures)) {
				String[] tempPictureArr = tempPictures.split(",");
				if (tempPictureArr != null) {
					for (String tempPicture : tempPictureArr) {
						pictureList.add(new MessagePicture(tempPicture, message
								.getId()));
					}
				}
			}
			message.setPictureList(pictureList);
		}
	}

	/**
	 * what=1 with arg1=1 carries "oldId,newId" after the message is submitted. what=2 with arg1=2
	 * carries "replyId,messageId" after a reply failed to send. what=2 with arg1=1 is ignored.
	 */
	public class MessageHandler extends Handler {
		public void handleMessage(Message msg) {
			int httpType = msg.what;
			if (1 == httpType) {
				int httpResult = msg.arg1;
				if (1 == httpResult) {
					// For example, "a1,b7" gives a1 as the old id and b7 as the id to reload.
					String messageIdArr[] = ((String) msg.obj).split(",");
					String preMessageId = messageIdArr[0];
					String newMessageId = messageIdArr[1];
					// Acts only when the submitted message is the one on screen. It reloads it
					// under the new id, restores the blue counters, drops the warning and wires
					// the praise and comment listeners.
					if (preMessageId.equals(message.getId())) {
						message = messageService.findById(newMessageId,
								com.xh.teacher.bean.Message.class);
						initMessageInfo(message);
						tv_comment_count.setTextColor(activity.getResources()
								.getColor(R.color.message_word_blue));
						tv_praise_count.setTextColor(activity.getResources()
								.getColor(R.color.message_word_blue));
						iv_warning.setVisibility(View.GONE);
						initSubmitListener();
					}
				}
			} else if (2 == httpType) {
				int httpResult = msg.arg1;
				if (1 == httpResult) {

				} else if (2 == httpResult) {
					String[] idsStr = ((String) msg.obj).split(",");
					String preReplyId = idsStr[0];
					String messageId = idsStr[1];
					// The reply list is reloaded and the failed reply is looked up by id to name
					// its content in the toast.
					if (messageId.equals(message.getId())) {
						initReplyCount();
						ReplyMessage reply = messageService.findById(
								preReplyId, ReplyMessage.class);
						Config.toast(activity, "评论'" + reply.getContent()
								+ "'发送失败");
					}
				}
			}
		}
	}
}
