/*
 * Renders a chat conversation as a list, using a left or a right bubble layout depending on
 * whether the current user sent the message. Each row shows a time label when more than five
 * minutes have passed since the previous message, the sender's avatar, the nickname in group
 * chats, and text, voice or image content. Voice playback state is read from and handed to the
 * owning ConversationActivity, which owns the player. stopPlayerUi and hideWarning let that
 * activity reset a row it already holds through the row's tagged ViewHolder.
 */
package com.xh.teacher.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.ConversationActivity;
import com.xh.teacher.activity.MessagePictureActivity;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.bean.User;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends ArrayAdapter<ChatMessage> {

	/**
	 * These two constants serve as the values of getItemViewType, so each row view is handed back
	 * only to rows of the same kind.
	 */
	private static final int MESSAGE_TYPE_SENT = 0; // 发送
	private static final int MESSAGE_TYPE_RECV = 1; // 收到

	private BitmapUtils bitmapUtils;

	private ConversationActivity mActivity;
	private LayoutInflater inflater;

	private User mUser;

	/**
	 * Only the ArrayAdapter superclass is set up here; the public constructor fills in the
	 * activity, the user, BitmapUtils and the inflater after this call.
	 */
	private ConversationAdapter(ConversationActivity activity, int resource,
			List<ChatMessage> objects, User user) {
		super(activity, resource, objects);
	}

	public ConversationAdapter(ConversationActivity activity, User user,
			List<ChatMessage> chatMessageList) {
		// The second argument goes to ArrayAdapter as its resource id; getView inflates its own
		// layouts instead.
		this(activity, MESSAGE_TYPE_RECV, chatMessageList, user);

		mActivity = activity;
		mUser = user;

		bitmapUtils = new BitmapUtils(mActivity);

		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the list recycle a left-layout row only into another left row, and a
		// right row only into another right row, so the layout chosen at inflation stays correct.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage chatMessage = getItem(position);
		// This must sort rows the same way as the layout choice in getView, or a recycled view
		// would have the wrong bubble side.
		return chatMessage.getSenderId().equals(mUser.getId()) ? MESSAGE_TYPE_RECV
				: MESSAGE_TYPE_SENT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage chatMessage = getItem(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// 区分发送者和接受者，加载不同布局
			if (!chatMessage.getSenderId().equals(mUser.getId())) {
				convertView = inflater.inflate(
						R.layout.adapter_conversation_left, null);
			} else {
				convertView = inflater.inflate(
						R.layout.adapter_conversation_right, null);
			}

			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);

			viewHolder.iv_head = (ImageView) convertView
					.findViewById(R.id.iv_head);

			viewHolder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);

			viewHolder.ll_content = (LinearLayout) convertView
					.findViewById(R.id.ll_content);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			viewHolder.ll_voice = (LinearLayout) convertView
					.findViewById(R.id.ll_voice);
			viewHolder.ll_voice_read = (LinearLayout) convertView
					.findViewById(R.id.ll_voice_read);
			viewHolder.iv_voice_stil = (ImageView) convertView
					.findViewById(R.id.iv_voice_stil);
			viewHolder.iv_voice_anim = (ImageView) convertView
					.findViewById(R.id.iv_voice_anim);
			viewHolder.tv_voice_time = (TextView) convertView
					.findViewById(R.id.tv_voice_time);

			viewHolder.ll_image = (LinearLayout) convertView
					.findViewById(R.id.ll_image);
			viewHolder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			// The image view's layout size in the XML is kept as the largest display box, before
			// onLoadCompleted replaces the layout params for each loaded bitmap.
			viewHolder.imageMaxWidth = viewHolder.iv_image.getLayoutParams().width;
			viewHolder.imageMaxHeight = viewHolder.iv_image.getLayoutParams().height;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置日期
		viewHolder.tv_time.setText(XhDateUtil.getMessageTime(chatMessage
				.getOrderTime()));
		// The first row always shows its time. Later rows show it only when the gap to the
		// previous message exceeds 300000 ms; 10:00:00 then 10:06:00 is 360000 ms, so the label
		// shows.
		if (position == 0) {
			viewHolder.tv_time.setVisibility(View.VISIBLE);
		} else {
			ChatMessage lastMsg = getItem(position - 1);
			try {
				long thisTime = XhDateUtil.parseTimeToLong(chatMessage
						.getOrderTime(), "yyyy-MM-dd HH:mm:ss");
				long lastTime = XhDateUtil.parseTimeToLong(lastMsg
						.getOrderTime(), "yyyy-MM-dd HH:mm:ss");
				if (compareTime(thisTime, lastTime)) {
					viewHolder.tv_time.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_time.setVisibility(View.GONE);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				viewHolder.tv_time.setVisibility(View.GONE);
			}
		}

		// The warning icon is looked up on every call rather than once per inflated row, and the
		// null check allows a layout without iv_warning.
		viewHolder.iv_warning = (ImageView) convertView
				.findViewById(R.id.iv_warning);
		if (viewHolder.iv_warning != null) {
			// When isSubmit is "0" the warning shows; hideWarning clears it later.
			if ("0".equals(chatMessage.getIsSubmit())) {
				viewHolder.iv_warning.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_warning.setVisibility(View.GONE);
			}
		}

		// 设置头像
		if (TextUtils.isEmpty(chatMessage.getUserImgLarge())) {
			viewHolder.iv_head
					.setImageResource(R.drawable.head_portrait);
		} else {
			XhBitmapUtil
					.displayImage(bitmapUtils, viewHolder.iv_head,
							"http://server.example", chatMessage.getUserImgLarge());
		}

		// 设置发送人姓名
		if (!chatMessage.getSenderId().equals(mUser.getId())
				&& chatMessage.getConversationType().equals("group")) {
			viewHolder.tv_nickname.setVisibility(View.VISIBLE);
			viewHolder.tv_nickname.setText(chatMessage.getUserNickname());
		} else {
			viewHolder.tv_nickname.setVisibility(View.GONE);
		}

		// 设置消息内容
		if ("XH:TxtMsg".equals(chatMessage.getObjectName())) { // 文字
			viewHolder.ll_content.setVisibility(View.VISIBLE);
			viewHolder.ll_voice.setVisibility(View.GONE);
			viewHolder.ll_image.setVisibility(View.GONE);

			viewHolder.tv_content.setText(chatMessage.getContent());
		} else if ("XH:VcMsg".equals(chatMessage.getObjectName())) { // 语音
			viewHolder.ll_content.setVisibility(View.GONE);
			viewHolder.ll_voice.setVisibility(View.VISIBLE);
			viewHolder.ll_image.setVisibility(View.GONE);

			viewHolder.tv_voice_time.setText(chatMessage.getDuration() + "''");

			// The listener passes this row's own voice image views, so the activity can animate
			// exactly the row that was tapped.
			viewHolder.ll_voice_read.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.clickVoice(chatMessage.getId(),
							viewHolder.iv_voice_stil, viewHolder.iv_voice_anim,
							chatMessage.getVoiceLocalUrl(),
							chatMessage.getVoiceRemoteUrl());
				}
			});

			// A recycled row either regains the playing look, when its message is the one the
			// activity is playing, or is reset to the still icon so an animation left from another
			// message does not carry over.
			if (mActivity.getPlayMessageId().equals(chatMessage.getId())
					&& mActivity.getPlayer() != null
					&& mActivity.getPlayer().isPlaying()) {
				// 播放者
				mActivity.setPlayStatus(viewHolder.iv_voice_stil,
						viewHolder.iv_voice_anim);
			} else {
				// 没有播放
				viewHolder.iv_voice_stil.setVisibility(View.VISIBLE);
				viewHolder.iv_voice_anim.setVisibility(View.GONE);
			}

		} else if ("XH:ImgMsg".equals(chatMessage.getObjectName())) { // 图片
			viewHolder.ll_content.setVisibility(View.GONE);
			viewHolder.ll_voice.setVisibility(View.GONE);
			viewHolder.ll_image.setVisibility(View.VISIBLE);

			// 设置大小图网址
			final StringBuffer buf = new StringBuffer("");
			final ArrayList<String> picturePathList = new ArrayList<String>();
			// When isSubmit is "0" the image URIs are used as stored. Otherwise they are paths
			// joined to the server base address. The large image becomes the only entry of the
			// list passed to the picture viewer, opened at index 0.
			if ("0".equals(chatMessage.getIsSubmit())) {
				buf.append(chatMessage.getImageUriSmall());
				picturePathList.add(chatMessage.getImageUriLarge());
			} else {
				buf.append("http://server.example").append(
						chatMessage.getImageUriSmall());
				picturePathList.add("http://server.example"
						+ chatMessage.getImageUriLarge());
			}

			// 查看图片
			viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,
							MessagePictureActivity.class);
					intent.putExtra("picture_selected_position", 0);
					intent.putStringArrayListExtra("picture_path_list",
							picturePathList);
					mActivity.startActivity(intent);
				}
			});

			bitmapUtils.display(viewHolder.iv_image, buf.toString(),
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
						}

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {

							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.iv_image
									.getLayoutParams();
							int width = viewHolder.imageMaxWidth;
							int height = viewHolder.imageMaxHeight;
							int bitmapWidth = bitmap.getWidth();
							int bitmapHeight = bitmap.getHeight();
							// An image that fits inside the box in both directions keeps its
							// natural size. Otherwise it is scaled by the smaller ratio to keep
							// its aspect: with a 200x200 box and a 400x100 bitmap, widthRatio 0.5
							// < heightRatio 2, giving 200x50.
							if (width >= bitmapWidth
									&& height >= bitmapHeight) {
								layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
								layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
							} else {
								float sameRatio = 0;
								float widthRatio = width / (bitmapWidth + 0.0f);
								float heightRatio = height
										/ (bitmapHeight + 0.0f);
								if (widthRatio < heightRatio) {
									sameRatio = widthRatio;
									bitmapHeight = (int) (bitmapHeight * sameRatio);
									bitmapWidth = width;
									layoutParams.width = bitmapWidth;
									layoutParams.height = bitmapHeight;
								} else {
									sameRatio = heightRatio;
									bitmapWidth = (int) (bitmapWidth * sameRatio);
									bitmapHeight = height;
									layoutParams.width = bitmapWidth;
									layoutParams.height = bitmapHeight;
								}
							}

							// The bitmap is set on viewHolder.iv_image, not on the callback's
							// container, so the holder is what the callback relies on.
							viewHolder.iv_image.setImageBitmap(bitmap);
							viewHolder.iv_image
									.setLayoutParams(layoutParams);
						}
					});
		} else if ("XH:FriendInvationMsg".equals(chatMessage.getObjectName())) {
			viewHolder.ll_content.setVisibility(View.VISIBLE);
			viewHolder.ll_voice.setVisibility(View.GONE);
			viewHolder.ll_image.setVisibility(View.GONE);
			viewHolder.tv_content.setText(chatMessage.getContent());
		}

		return convertView;
	}

	/**
	 * convertView must be a row made by this adapter. The animation view's background is cast to
	 * AnimationDrawable, so it must be one for stop() to run.
	 */
	public void stopPlayerUi(View convertView) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// 停止前面一个当前正在播放的
		viewHolder.iv_voice_stil.setVisibility(View.VISIBLE);
		viewHolder.iv_voice_anim.setVisibility(View.GONE);
		AnimationDrawable listeningAnimDrawable = (AnimationDrawable) viewHolder.iv_voice_anim
				.getBackground();
		listeningAnimDrawable.stop();
	}
	
	/**
	 * The null check mirrors getView, for layouts that have no warning icon.
	 */
	public void hideWarning(View convertView) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder.iv_warning != null) {
			viewHolder.iv_warning.setVisibility(View.GONE);
		}
	}

	private static class ViewHolder {

		private TextView tv_time;
		private ImageView iv_head;

		private ImageView iv_warning;
		
		private TextView tv_nickname;

		private LinearLayout ll_content;
		private TextView tv_content;

		private LinearLayout ll_voice;
		private LinearLayout ll_voice_read;
		private ImageView iv_voice_stil;
		private ImageView iv_voice_anim;
		private TextView tv_voice_time;

		private LinearLayout ll_image;
		private ImageView iv_image;
		private int imageMaxWidth;
		private int imageMaxHeight;
	}

	// 时间间隔超过5分钟
	private boolean compareTime(long sendTime, long flagTime) {
		if(sendTime - flagTime > 300000) {
			return true;
		}
		return false;
	}
	
}
