/*
 * Builds the conversation list shown in MainActivity. Each row shows an avatar, title, last time,
 * an unread dot and a preview of the last message. A click clears the conversation's unread count
 * through the chat message service, opens the conversation, and broadcasts a refresh carrying the
 * conversation's type and target id. A long click hands the conversation to the activity's popup.
 */
package com.xh.teacher.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.service.IChatMsgService;
import com.xh.teacher.service.impl.ChatMsgServiceImpl;
import com.xh.teacher.util.RongyunUtil;

import java.util.List;

public class ConversationListAdapter extends ArrayAdapter<ChatConversation> {

	private MainActivity mActivity;

	/**
	 * The service is created per adapter from the activity and is used only inside the click
	 * handler.
	 */
	private IChatMsgService chatMsgService;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;

	public ConversationListAdapter(MainActivity mActivity, int textViewResourceId, List<ChatConversation> conversationList) {
		super(mActivity, textViewResourceId, conversationList);
		this.mActivity = mActivity;
		
		this.chatMsgService = new ChatMsgServiceImpl(mActivity);
		this.bitmapUtils = new BitmapUtils(mActivity);
		
		this.inflater = LayoutInflater.from(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.adapter_conversation_list, null);
			
			viewHolder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.iv_tip = (ImageView) convertView.findViewById(R.id.iv_tip);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			
			convertView.setTag(viewHolder); // 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		final ChatConversation conversation = getItem(position);
		
		// 显示会话头像
		if ("group".equals(conversation.getConversationType())) {
			viewHolder.iv_head.setImageResource(R.drawable.head_more_portrait);
		} else {
			XhBitmapUtil.displayImage(bitmapUtils, viewHolder.iv_head, "http://server.example", conversation.getConversationImgHead());
		}
		
		viewHolder.tv_name.setText(conversation.getConversationTitle());
		viewHolder.tv_time.setText(XhDateUtil.getMessageTime(conversation.getLastTime()));
		// The dot shows for any positive unread count and is hidden otherwise, because the row may
		// be recycled from one that had unread messages.
		if (conversation.getUnreadMessageCount() > 0) {
			viewHolder.iv_tip.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_tip.setVisibility(View.GONE);
		}

		// The preview starts empty, so a last-message type matched by none of the branches leaves
		// the row's text blank instead of showing a recycled row's text.
		String contentStr = "";
		if ("XH:TxtMsg".equals(conversation.getLastObjectName())) { // 文字
			contentStr = conversation.getLastContent();
		} else if ("XH:VcMsg".equals(conversation.getLastObjectName())) { // 语音
			contentStr = "[语音]";
		} else if ("XH:ImgMsg".equals(conversation.getLastObjectName())) { // 图片
			contentStr = "[图片]";
		} else if ("XH:FriendInvationMsg".equals(conversation.getLastObjectName())) { // 添加好友
			contentStr = conversation.getLastContent();
		}
		viewHolder.tv_content.setText(contentStr);
		
		// The listeners are set again on every bind so the captured final conversation matches the
		// current position.
		viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清除会话未读数
				chatMsgService.clearConversationUnreadCount(conversation.getId());
				
				// 进入会话
				RongyunUtil.gotoConversation(mActivity,
						conversation.getConversationTitle(),
						conversation.getConversationType(),
						conversation.getTargetId());
				
				// 发送广播刷新会话列表
				Intent broadcastIntent = new Intent();
				// Receivers of this action read the two extras below to find which conversation
				// was opened.
				broadcastIntent.setAction("refresh_conversation_list");
				broadcastIntent.putExtra("conversation_type_name", conversation.getConversationType());
				broadcastIntent.putExtra("conversation_target_id", conversation.getTargetId());
				mActivity.sendBroadcast(broadcastIntent);
			}
		});
		
		viewHolder.ll_root.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mActivity.showConversationListPop(conversation);
				// Returning true consumes the long press, so the click listener does not also open
				// the conversation.
				return true;
			}
		});
		
		return convertView;
	}
	
	private static class ViewHolder {
		private LinearLayout ll_root;
		private ImageView iv_head;
		private ImageView iv_tip;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
	}

}
