/*
 * Shows a popup for one chat conversation with its title and a delete action. The caller sets the
 * conversation and a callback before showing it. Tapping delete hands the stored conversation to
 * the callback, if one is set, and closes the popup.
 */
package com.xh.teacher.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.ChatConversation;

/**
 * 会话列表长按弹出框（删除会话）
 */
public class ConversationListPop extends PopupWindow {

	private TextView tv_title;
	private ChatConversation chatConversation;
	private CallBack callBack;

	public ConversationListPop(Activity activity) {
		super(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_conversation_list, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					// If setChatConversation was never called, the callback receives null.
					callBack.deleteConvasation(chatConversation);
				}
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup receive key and touch input, and the transparent drawable
		// gives it a background with no visible frame.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setChatConversation(ChatConversation chatConversation) {
		// A null conversation throws here when its title is read.
		this.chatConversation = chatConversation;
		tv_title.setText(chatConversation.getConversationTitle());
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		public void deleteConvasation(ChatConversation chatConversation);
	}
}
