/*
 * A chat screen for one private or group conversation. Messages are loaded from the local store
 * into chatMessageList, and ConversationAdapter shows them. The user can send text, emoji, album
 * or camera images, and press-and-hold voice clips. Each send is stored locally first, then the
 * list is reloaded from the store, then SendMessageTask delivers it; its callback updates the
 * stored message on success or removes it on failure. idMap maps each message id to its list
 * position and must be rebuilt after every list change. A broadcast receiver reloads the list or
 * hides a send warning, and a single MediaPlayer plays one voice message at a time, tracked by
 * playMessageId.
 */
package com.xh.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;
import com.xh.common.bean.ViewHolderBean;
import com.xh.common.http.BaseDownload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.PictureUtil;
import com.xh.common.util.StringUtil;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.common.widget.CustomRelativeLayout;
import com.xh.teacher.R;
import com.xh.teacher.adapter.ConversationAdapter;
import com.xh.teacher.adapter.MyEmojiPagerAdapter;
import com.xh.teacher.bean.ChatMessage;
import com.xh.teacher.bean.FileData;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.FileDownLoad;
import com.xh.teacher.http.SendMessageTask;
import com.xh.teacher.listener.MyEmojiListener;
import com.xh.teacher.model.SendMessageResult;
import com.xh.teacher.service.IChatMsgService;
import com.xh.teacher.service.IFriendService;
import com.xh.teacher.service.IHideDataService;
import com.xh.teacher.service.impl.ChatMsgServiceImpl;
import com.xh.teacher.service.impl.FriendServiceImpl;
import com.xh.teacher.service.impl.HideDataServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.EmojiUtil;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;
import com.xh.teacher.util.RongyunUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MyEmojiListener so the emoji pager can write into the input field. The single onClick
 * method dispatches every click by comparing view ids.
 */
public class ConversationActivity extends AbstractActivity implements
		MyEmojiListener, View.OnClickListener {
	//拍照的请求边号
	private static final int IMAGE_TAKE = 1;
	//从相册选择的请求编号
	private static final int IMAGE_SELECT = 2;
	/**
	 * The three services are created in initElement only when a logged-in user exists; otherwise
	 * they stay null.
	 */
	private IChatMsgService chatMsgService;
	private IFriendService friendService;
	private IHideDataService hideDataService;
	private ConversationAdapter conversationAdapter;
	private ImageView iv_more_operate;
	private TextView tv_top_title;
	private CustomRelativeLayout crl_root;
	private ListView lv_conversation;
	private ImageView iv_voice;
	private ImageView iv_keyboard;
	private ImageView iv_emoji;
	private ImageView iv_extend;
	private EditText et_content_hidden;
	private EditText et_content;
	private Button btn_send;
	private Button btn_voice;
	private RelativeLayout rl_voice;
	private LinearLayout ll_input;
	private RelativeLayout rl_recode_tip;
	private RelativeLayout rl_recode_tip1;
	private RelativeLayout rl_recode_tip2;
	private LinearLayout ll_extend_emoji;
	private LinearLayout ll_extend_item;
	private LinearLayout ll_extend_item_image;
	private LinearLayout ll_extend_item_takephoto;
	private ViewPager vp_emoji;
	/**
	 * The intent extras read from it name the conversation type ("private" or "group"), the target
	 * id and the title.
	 */
	private Intent fromIntent;
	private String conversationTypeName;
	private String conversationTargetId;
	/**
	 * Looked up only for private conversations; it stays null for groups or an unknown friend, and
	 * addMessage checks for that.
	 */
	private Friend friend;
	private String title;
	private User user;
	/**
	 * Always refilled in place with clear and addAll, and the same instance is handed to the
	 * adapter, so positions here match adapter positions.
	 */
	private List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
	/**
	 * While true, dispatchTouchEvent turns touches on rl_voice into record, cancel and send
	 * gestures.
	 */
	private boolean isRecodeBtnShowing = false;// 是否显示按住说话的按钮
	/**
	 * Set by startRecord and read later by timeHandler, stopRecord and stopRecordAndSend, so all
	 * of them act on the same clip.
	 */
	private String fileName = null;// 当前录制文件的路径名字
	/**
	 * Non-null exactly while a recorder is open; startRecord uses it to avoid creating a second
	 * one.
	 */
	private MediaRecorder mRecorder = null;// 录音
	/**
	 * Becomes true only in timeHandler, once the clip file has data. The MOVE and UP gesture
	 * handling checks this flag, not mRecorder.
	 */
	private boolean isRecording = false;// 是否正在录音呢
	/**
	 * True while the finger is more than 50 pixels above the voice area; it selects the cancel tip
	 * (rl_recode_tip2) over the talking tip (rl_recode_tip1).
	 */
	private boolean isRecordTouchout = false;// 说话的时候手指是否滑出按钮呢
	private ChatMsgBroadcastReceiver mBroadcastReceiver;
	/**
	 * Message id to index in chatMessageList. The send callbacks use it to find their message
	 * after later reloads may have shifted positions.
	 */
	private Map<String, Integer> idMap = new HashMap<String, Integer>();
	/**
	 * Milliseconds from System.currentTimeMillis(), set in timeHandler; zero when no recording is
	 * timed.
	 */
	private long startTime = 0;// 开始录音时间
	// 保存有关按钮的坐标
	private int record_left = 0;
	/**
	 * The four record_* bounds are captured on each ACTION_DOWN from rl_voice's window location.
	 * They are reused by the MOVE and UP events that follow.
	 */
	private int record_right = 0;
	private int record_top = 0;
	private int record_bottom = 0;
	/**
	 * The input_* bounds of et_content are captured on ACTION_DOWN while a panel is open, then
	 * reused on ACTION_UP. They start at zero, an empty rectangle.
	 */
	private int input_left = 0;
	private int input_right = 0;
	private int input_top = 0;
	private int input_bottom = 0;
	/**
	 * At most one of these two panel flags is true at once, because each show method hides the
	 * other panel first.
	 */
	private boolean isExtendLayoutShowing = false;
	private boolean isExtendEmojiShowing = false;

	/**
	 * Empty string when nothing is playing. stopPlayer uses it to find the row whose animation
	 * must be reset.
	 */
	private String playMessageId = "";
	private MediaPlayer mPlayer = null;

	/**
	 * Restores the camera output file saved in onSaveInstanceState, so a camera result that
	 * arrives after the activity is recreated can still locate its file.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_conversation);

		initElement();
		outputFile = PictureUtil.getTakePictureFile(savedInstanceState);
		if (outputFile != null) {
			outputUri = Uri.fromFile(outputFile);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PictureUtil.saveTakePictureFile(outState, outputFile);
	}

	/**
	 * Finishes at once when GlobalValue holds no user. In that case views, services and the
	 * receiver stay unset, and the overridden finish broadcasts with null conversation extras.
	 */
	private void initElement() {
		user = GlobalValue.ins().getUser();

		if(user == null){
			finish();
		}
		else{
			chatMsgService = new ChatMsgServiceImpl(mActivity);
			friendService = new FriendServiceImpl(mActivity);
			hideDataService = new HideDataServiceImpl(mActivity);

			// 接受传入参数
			fromIntent  = getIntent();
			title = fromIntent.getStringExtra("conversation_title");
			conversationTypeName = fromIntent.getStringExtra("conversation_type_name");
			conversationTargetId = fromIntent.getStringExtra("conversation_target_id");

			if("private".equals(conversationTypeName)){
				friend = friendService.queryFriendByUnioncode(conversationTargetId);
			}


			chatMessageList.clear();
			// The conversation id is derived from the user's union code, the type and the target
			// id. refreshListFromDatabase and onDestroy derive it the same way.
			chatMessageList.addAll(chatMsgService.queryChatMessageList(RongyunUtil.getConversationId(user.getUnionCode(), conversationTypeName, conversationTargetId)));

			// Must run after every change to chatMessageList, or the send callbacks would look up
			// stale positions.
			initIdMap();

			conversationAdapter = new ConversationAdapter(this, user,chatMessageList);

			MyEmojiPagerAdapter emojiPagerAdapter = new MyEmojiPagerAdapter(mActivity, People.DATA, this);

			iv_more_operate = (ImageView) findViewById(R.id.iv_more_operate);
			iv_more_operate.setOnClickListener(this);
			tv_top_title = (TextView) findViewById(R.id.tv_top_title);

			crl_root = (CustomRelativeLayout) findViewById(R.id.crl_root);
			lv_conversation = (ListView) findViewById(R.id.lv_conversation);
			iv_voice = (ImageView) findViewById(R.id.iv_voice);
			iv_voice.setOnClickListener(this);
			iv_keyboard = (ImageView) findViewById(R.id.iv_keyboard);
			iv_keyboard.setOnClickListener(this);
			iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
			iv_emoji.setOnClickListener(this);
			iv_extend = (ImageView) findViewById(R.id.iv_extend);
			iv_extend.setOnClickListener(this);
			et_content_hidden = (EditText) findViewById(R.id.et_content_hidden);
			et_content = (EditText) findViewById(R.id.et_content);
			btn_send = (Button) findViewById(R.id.btn_send);
			btn_voice = (Button) findViewById(R.id.btn_voice);
			btn_send.setOnClickListener(this);
			ll_input = (LinearLayout) findViewById(R.id.ll_input);
			rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
			// 编辑框的内容变化，主要关注是否有内容呢了吧
			et_content.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					et_content_hidden.setText(s);
					if (TextUtils.isEmpty(s)) {
						// 没有内容的时候显示出其他的功能
						iv_extend.setVisibility(View.VISIBLE);
						btn_send.setVisibility(View.GONE);
					} else {
						// 有内容了就显示出来发送
						iv_extend.setVisibility(View.GONE);
						btn_send.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			rl_recode_tip = (RelativeLayout) findViewById(R.id.rl_recode_tip);
			rl_recode_tip1 = (RelativeLayout) findViewById(R.id.rl_recode_tip1);
			rl_recode_tip2 = (RelativeLayout) findViewById(R.id.rl_recode_tip2);
			ll_extend_emoji = (LinearLayout) findViewById(R.id.ll_extend_emoji);
			ll_extend_item = (LinearLayout) findViewById(R.id.ll_extend_item);
			ll_extend_item_image = (LinearLayout) findViewById(R.id.ll_extend_item_image);
			ll_extend_item_image.setOnClickListener(this);
			ll_extend_item_takephoto = (LinearLayout) findViewById(R.id.ll_extend_item_takephoto);
			ll_extend_item_takephoto.setOnClickListener(this);
			vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);

			tv_top_title.setText(title);
			lv_conversation.setAdapter(conversationAdapter);
			vp_emoji.setAdapter(emojiPagerAdapter);

			// The first layout reports an old size of 0x0 and is ignored. Later size changes
			// re-set the same adapter so rows are rebuilt, then scroll to the last message.
			crl_root.setOnSizeChangedListener(new CustomRelativeLayout.OnSizeChangedListener() {
				@Override
				public void onSizeChanged(int w, int h, int oldw, int oldh) {
					// 布局尺寸变化后重新设置适配器并滚动到底部
					if (oldw == 0 && oldh == 0) {

					} else {
						lv_conversation.setAdapter(lv_conversation.getAdapter());
						lv_conversation.setSelection(chatMessageList.size() - 1);
					}
				}
			});
			lv_conversation.setSelection(chatMessageList.size() - 1);

			// 注册广播接收消息
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("refresh_conversation");
			intentFilter.addAction("chat_message_submited");
			// The receiver is created once and registered here. onDestroy unregisters it only when
			// it exists, which covers the early finish with no user.
			if(mBroadcastReceiver == null){
				mBroadcastReceiver = new ChatMsgBroadcastReceiver();
			}
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	// 从数据重新加载，用于刷新
	private void refreshListFromDatabase() {
		chatMessageList.clear();
		chatMessageList.addAll(chatMsgService.queryChatMessageList(RongyunUtil.getConversationId(user.getUnionCode(), conversationTypeName, conversationTargetId)));
		initIdMap();
		conversationAdapter.notifyDataSetChanged();
		lv_conversation.setSelection(chatMessageList.size() - 1);
	}
	/**
	 * 根据消息获取消息对应的 convertView
	 * @param chatMessageId
	 * @return
	 */
	private ViewHolderBean getConvertView(String chatMessageId){
		ViewHolderBean bean = null;
		if(!TextUtils.isEmpty(chatMessageId)){
			int firstListItemPosition = lv_conversation.getFirstVisiblePosition();
			int lastListItemPosition = firstListItemPosition + lv_conversation.getChildCount() - 1;
			int refreshPosition = -1;
			for(int i=firstListItemPosition;i<=lastListItemPosition;i++){
				if(conversationAdapter.getItem(i).getId().equals(chatMessageId)){
					refreshPosition = i;
					break;
				}
			}
			if(refreshPosition != -1){
				int childIndex = refreshPosition - firstListItemPosition;
				View itemView = lv_conversation.getChildAt(childIndex);
				bean = new ViewHolderBean(refreshPosition, itemView);
			}
		}
		return bean;
	}

	/**
	 * 隐藏发送消息的警告
	 * @param chatMessageId
	 */
	private void hideWarning(String chatMessageId){
		ViewHolderBean bean = getConvertView(chatMessageId);
		if(bean != null){
			conversationAdapter.hideWarning(bean.getConvertView());
		}
	}
	/**
	 * 初始化用于定位的 Map
	 */
	private void initIdMap(){
		idMap.clear();
		int i = 0;
		for(ChatMessage chatMessage : chatMessageList){
			idMap.put(chatMessage.getId(), i);
			i++;
		}
	}

	/**
	 * Called with a voice message's row views and file paths. When a player is active, stopPlayer
	 * releases it and resets the playing row before checkVoicePath is considered.
	 */
	public void clickVoice(String _playMessageId, ImageView iv_voice_stil,
			ImageView iv_voice_anim,String localPath,
			String remotePath) {
		if (mPlayer != null) {
			// 说明有声音再放，这个段音频已经暂停或者播放
			stopPlayer();
			if (!playMessageId.equals(_playMessageId)) {
				checkVoicePath(_playMessageId, iv_voice_stil, iv_voice_anim,localPath, remotePath);
			}
		} else {
			// 说明没有声音在放
			checkVoicePath(_playMessageId, iv_voice_stil, iv_voice_anim,localPath, remotePath);
		}
	}

	/**
	 * Lets callers tell which message is playing; it holds an empty string when none is.
	 */
	public String getPlayMessageId() {
		return playMessageId;
	}

	public MediaPlayer getPlayer() {
		return mPlayer;
	}

	/**
	 *
	 * @param _playMessageId 播放消息的ID
	 * @param _iv_voice 播放图标
	 * @param _iv_voice_anim 动画图标
	 * @param localPath 本地路径
	 * @param remotePath 服务器路径
	 */
	public void checkVoicePath(final String _playMessageId,
			final ImageView _iv_voice, final ImageView _iv_voice_anim,final String localPath,  String remotePath) {
		if (!TextUtils.isEmpty(localPath)) {
			File file = new File(localPath);
			if (!file.exists()) {
				FileData fileData = new FileData("http://chat-files.example"+remotePath, localPath);
				FileDownLoad fdl = new FileDownLoad(mActivity, fileData);
				fdl.setCallback(new BaseDownload.CallBack() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						startPlayer(_playMessageId, _iv_voice, _iv_voice_anim,localPath);
					}
					@Override
					public void onLoading(long count, long current) {
					}
					@Override
					public void onFailure(HttpException error, String strMsg) {
					}

					@Override
					public void onStart() {

					}
				});
				fdl.executeRequest();
			}else{
				startPlayer(_playMessageId, _iv_voice, _iv_voice_anim ,localPath);
			}
		}
	}

	/**
	 * Ignored while a player exists. The anim view's background must be an AnimationDrawable, or
	 * the cast throws. prepare() runs synchronously before start().
	 */
	public void startPlayer(String _playMessageId, ImageView _iv_voice,
			ImageView _iv_voice_anim,String localPath) {
		if (mPlayer == null) {
			playMessageId = _playMessageId;
			_iv_voice.setVisibility(View.GONE);
			_iv_voice_anim.setVisibility(View.VISIBLE);
			AnimationDrawable listeningAnimDrawable = (AnimationDrawable) _iv_voice_anim.getBackground();
			mPlayer = new MediaPlayer();
			try {
				mPlayer.setDataSource(localPath);
				mPlayer.prepare();
				// mPlayer is released and nulled before stopPlayer runs. stopPlayer then skips
				// stop() on the released player and only resets the row and playMessageId.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mPlayer.release();
						mPlayer = null;
						stopPlayer();
					}
				});
				mPlayer.start();
				listeningAnimDrawable.start();
			} catch (IOException e) {
				mPlayer.release();
				mPlayer = null;
				playMessageId = "";
				_iv_voice.setVisibility(View.VISIBLE);
				_iv_voice_anim.setVisibility(View.GONE);
			}

		}
	}


	/**
	 * Gives a row the playing look without touching mPlayer or playMessageId.
	 */
	public void setPlayStatus(ImageView _iv_voice, ImageView _iv_voice_anim){
		_iv_voice.setVisibility(View.GONE);
		_iv_voice_anim.setVisibility(View.VISIBLE);
		AnimationDrawable listeningAnimDrawable = (AnimationDrawable) _iv_voice_anim.getBackground();
		listeningAnimDrawable.start();
	}

	/**
	 * Works with no player too. It still resets the row for playMessageId if visible, then clears
	 * the id. The lookup must come before the id is cleared.
	 */
	public void stopPlayer() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		ViewHolderBean bean = getConvertView(playMessageId);
		if(bean != null){
			conversationAdapter.stopPlayerUi(bean.getConvertView());
		}
		playMessageId = "";
	}

	/**
	 * With a recorder already open, it only posts arg1 = 2, which re-checks the file but does not
	 * reset startTime or the tips.
	 */
	public void startRecord() {
		if (mRecorder != null) {
			Message message = Message.obtain();
			message.what = 1;
			message.arg1 = 2;
			timeHandler.sendMessage(message);
		} else {
			// The clip is named from the current time at second resolution in the voice directory.
			// The recorder captures AMR narrowband mono at 8000 Hz from the microphone.
			fileName = FileUtil.getLocalFileVoicePath()+"/"+XhDateUtil.formatTime("yyyyMMdd_HHmmss",new Date())+".amr";
			FileUtil.checkFile(fileName);
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setAudioChannels(1);
			mRecorder.setAudioSamplingRate(8000);
			mRecorder.setAudioEncodingBitRate(64);
			mRecorder.setOutputFile(fileName);
			try {
				mRecorder.prepare();
				mRecorder.start();
				// 发送消息到主线程处理计时
				Message message = Message.obtain();
				// Queued, not run inline, so timeHandler checks the file after this touch event
				// returns. arg1 = 1 marks a fresh start.
				message.what = 1;
				message.arg1 = 1;
				timeHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
				FileUtil.deleteFile(new File(fileName));
			}
		}
	}

	/**
	 * 停止录音  并且发送消息
	 */
	public void stopRecordAndSend() {
		if (isRecording) {
			stopRecord(false);
			long endTime = System.currentTimeMillis();
			LogUtil.i( "停止录音：" + endTime);
			// Integer division truncates to whole seconds: 1999 ms gives 1 and is sent, while 999
			// ms gives 0 and only shows the too-short toast.
			Long time = (endTime - startTime) / 1000;
			startTime = 0;
			if(time >= 1){
				sendMessageHandle("XH:VcMsg", "", time+"", "",
						fileName);
			} else {
				Config.toast(mActivity, "录音时间太短，无法发送");
			}
			btn_voice.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_chat_recode_btn));
			isRecording = false;
			rl_recode_tip.setVisibility(View.GONE);
		}
	}

	/**
	 * 停止录音 不发送消息
	 * @param isDeleteFilename 是否删除文件
	 */
	public void stopRecord(boolean isDeleteFilename) {
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			if (isDeleteFilename) {
				FileUtil.deleteFile(new File(fileName));
				btn_voice.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_chat_recode_btn));
				isRecording = false;
				rl_recode_tip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Chooses what path reaches addMessage: an empty string when there is no file, the given path
	 * for non-image files, or a new temporary JPEG for images. For images, addMessage runs later
	 * inside the bitmap load callback.
	 */
	public void sendMessageHandle(String objectName, String content,
			String duration, String extra, String filesPath) {

		final StringBuffer buffer = new StringBuffer("");
		if(!TextUtils.isEmpty(filesPath)){
			if ("XH:ImgMsg".equals(objectName)) {
				// The local fileName hides the recording field of the same name; this one is the
				// temp JPEG that onSuccess deletes after upload.
				final String fileName = FileUtil.getLocalFileTempPath()+"/"+FileUtil.createFileName()+".jpg";
				FileUtil.checkFile(fileName);
				final File file = new File(fileName);
				// A rotation read from the source picture; a nonzero value rotates the decoded
				// bitmap before compression.
				int angle = XhBitmapUtil.readPictureDegree(filesPath);

				// Loads the picture through bitmapUtils into display_image. If the load fails,
				// onLoadFailed is empty and no message is created.
				bitmapUtils.display(display_image, filesPath, new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
						try {
							// 按照片的拍摄角度旋转图片
							Bitmap bitmap1 = angle != 0 ? XhBitmapUtil.rotateBitmap(bitmap, angle) : bitmap;
							// Writes the possibly rotated bitmap to the temp file with a quality
							// argument of 100. A FileNotFoundException is only logged and no
							// message is sent.
							XhBitmapUtil.compressImage(mActivity, bitmap1, file , 100);
							buffer.append(fileName);
							addMessage(objectName, content, duration, extra, buffer.toString());
						} catch (FileNotFoundException e) {
							LogUtil.i("没有此文件:"+fileName);
						}
					}

					@Override
					public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

					}
				});


			} else {
				buffer.append(filesPath);
				addMessage(objectName, content, duration, extra, buffer.toString());
			}
		} else {
			addMessage(objectName, content, duration, extra, buffer.toString());
		}

	}

	/**
	 * Every send follows this order: store locally, reload the list so the message and its id are
	 * in idMap, clear text input for text messages, close the panels, notify the conversation
	 * list, then start the network request.
	 */
	public void addMessage(String objectName, String content, String duration,
			String extra, String filesPath) {
		// 添加消息
		final ChatMessage chatMessage = new ChatMessage(user, user.getUnionCode(), StringUtil.getUnicodeCheck(mActivity), conversationTypeName, conversationTargetId, title, objectName, content, extra, filesPath, duration);
		// Only private conversations with a known friend pass the friend's large image path;
		// otherwise the store receives an empty string.
		StringBuffer converImageHead = new StringBuffer("");
		if("private".equals(chatMessage.getConversationType()) && friend != null){
			converImageHead.append(friend.getImageLargePath());
		}
		chatMsgService.addChatMessage(user.getUnionCode(), converImageHead.toString(), chatMessage);

		refreshListFromDatabase();
		if ("XH:TxtMsg".equals(chatMessage.getObjectName())) {
			et_content.setText("");
			et_content_hidden.setText("");
		}
		hideExtendLayout();
		hideExtendEmoji();
		// 这个广播是通知消息列表的
		noticeList();

		SendMessageTask task = new SendMessageTask(mActivity,mActivity, chatMessage);
		task.setCallback(new RequestCallBack<SendMessageResult>() {
			@Override
			public void onSuccess(SendMessageResult xhResult) {
				// Looks the message up by id, not by a captured index, because reloads between
				// sending and the reply can move it. Nothing is updated if the id is gone.
				if(idMap.containsKey(chatMessage.getId())){
					ChatMessage chatMsg = chatMessageList.get(idMap.get(chatMessage.getId()));
					chatMsg.updateChatMessage(xhResult.returnResult);
					chatMsgService.update(chatMsg);
					hideWarning(chatMsg.getId());
				}

				// Only image messages delete their file after upload; that file is the temporary
				// compressed copy, not the user's original.
				if ("XH:ImgMsg".equals(chatMessage.getObjectName())) {
					FileUtil.deleteFile(filesPath);
				}
			}
			@Override
			public void onFail(Context context, XhResult xhResult) {
				Config.toast(mActivity, xhResult.msg);
				// On a failure reply, the message is deleted from the store and the list, and the
				// conversation list is notified again.
				if(idMap.containsKey(chatMessage.getId())){
					// 删除这条消息
					chatMsgService.deleteChatMessage(user.getUnionCode(), chatMessage);
					// pos is an int, so remove(int) removes by index rather than looking up an
					// object.
					int pos = idMap.get(chatMessage.getId());
					chatMessageList.remove(pos);
					initIdMap();
					conversationAdapter.notifyDataSetChanged();
					lv_conversation.setSelection(chatMessageList.size() - 1);

					noticeList();
				}
			}
			// On a timeout the message stays listed. A hidden-data entry of type "chat_message"
			// with action "submit" records its id for a later resend.
			@Override
			public void onNetworkTimeout(Context context) {
				// 记录发送失败的时候让其发送
				hideDataService.addHideData(user.getId(), user.getUnionCode(), "chat_message", chatMessage.getId(), "submit", "1");
			}
		});
		task.executeRequest();
	}

	/**
	 * Broadcasts "refresh_conversation_list" with this conversation's type and target id.
	 */
	private void noticeList() {
		Intent intent = new Intent();
		intent.setAction("refresh_conversation_list");
		intent.putExtra("conversation_type_name", conversationTypeName);
		intent.putExtra("conversation_target_id", conversationTargetId);
		mActivity.sendBroadcast(intent);
	}

	/**
	 * Re-setting the adapter and scrolling to the end before the panel disappears keeps the newest
	 * message in view after the relayout. Nothing happens when the panel is already hidden.
	 */
	private void hideExtendLayout() {
		if (isExtendLayoutShowing) {
			lv_conversation.setAdapter(lv_conversation.getAdapter());
			lv_conversation.setSelection(chatMessageList.size() - 1);

			ll_extend_item.setVisibility(View.GONE);
			isExtendLayoutShowing = false;
		}
	}

	/**
	 * Closes the emoji panel and the keyboard first, so only one bottom area is open at a time.
	 */
	private void showExtendLayout() {
		hideExtendEmoji();
		hideSoftInput(et_content.getWindowToken());
		if (!isExtendLayoutShowing) {
			lv_conversation.setAdapter(lv_conversation.getAdapter());
			lv_conversation.setSelection(chatMessageList.size() - 1);

			ll_extend_item.setVisibility(View.VISIBLE);
			isExtendLayoutShowing = true;
		}
	}

	private void hideExtendEmoji() {
		if (isExtendEmojiShowing) {
			lv_conversation.setAdapter(lv_conversation.getAdapter());
			lv_conversation.setSelection(chatMessageList.size() - 1);

			ll_extend_emoji.setVisibility(View.GONE);
			isExtendEmojiShowing = false;
		}
	}

	/**
	 * Mirrors showExtendLayout with the roles of the two panels swapped.
	 */
	private void showExtendEmoji() {
		// android中会由于某些控件的变化而重新布局，刷新layout中的组件位置
		hideExtendLayout();
		hideSoftInput(et_content.getWindowToken());
		if (!isExtendEmojiShowing) {

			lv_conversation.setAdapter(lv_conversation.getAdapter());
			lv_conversation.setSelection(chatMessageList.size() - 1);

			ll_extend_emoji.setVisibility(View.VISIBLE);
			isExtendEmojiShowing = true;
		}
	}

	/**
	 * Both panels are closed before the keyboard opens, for the same one-area rule.
	 */
	private void showSoftInput(View view) {
		hideExtendLayout();
		hideExtendEmoji();
		imm.showSoftInput(view, 0);
	}

	/**
	 * The camera target, set in takePicture, saved across recreation, and cleared once the result
	 * is handled or cancelled.
	 */
	private File outputFile;//拍照输出路径
	private Uri outputUri;//拍照输出路径

	/**
	 * Needs mounted external storage. It creates the camera directory with a single-level mkdir
	 * and an empty time-named JPEG. If the file cannot be created, it returns before launching the
	 * camera.
	 */
	public void takePicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(FileUtil.getCameraPath());
			if (!file.exists()) {
				// 如果路径不存在，就建立路径
				file.mkdir();
			}
			outputFile = new File(FileUtil.getCameraPath(), XhDateUtil.formatTime("yyyyMMdd_HHmmss",new Date())+".jpg");
			if(!outputFile.exists()){
				try {
					outputFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			outputUri = Uri.fromFile(outputFile);

			Intent intent = PictureUtil.getTakePictureIntent(outputUri);
			startActivityForResult(intent, IMAGE_TAKE);

		} else {
			// SD卡不存在就不能使用拍照功能
			Config.toast(mActivity, "请确认已经插入SD卡");
		}
	}

	/**
	 * PickOnePicActivity is expected to return the chosen path in the "path" extra under
	 * IMAGE_SELECT.
	 */
	public void selectPicture() {
		Intent intent = new Intent(mActivity,PickOnePicActivity.class);
		mActivity.startActivityForResult(intent, IMAGE_SELECT);
	}

	/**
	 * Each finish broadcasts "clear_conversation_unread" for this conversation before closing,
	 * including the early finish from initElement.
	 */
	@Override
	public void finish() {
		Intent in_con = new Intent();
		in_con.setAction("clear_conversation_unread");
		in_con.putExtra("conversation_type_name", conversationTypeName);
		in_con.putExtra("conversation_target_id", conversationTargetId);
		mActivity.sendBroadcast(in_con);

		super.finish();
	}

	/**
	 * Runs on every focus change and sizes the emoji pager to three sevenths of Config.width.
	 * Example: a width of 1080 gives 3240 / 7 = 462 pixels after integer division.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) vp_emoji.getLayoutParams();
		lp.height = (Config.width * 3) / 7;
		vp_emoji.setLayoutParams(lp);
	}

	/**
	 * Both emoji callbacks copy the edited text into et_content_hidden, as the text watcher does
	 * for typing.
	 */
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiUtil.input(et_content, emojicon);
		et_content_hidden.setText(et_content.getText().toString());
	}

	@Override
	public void onEmojiconBackspaceClicked() {
		EmojiUtil.backspace(et_content);
		et_content_hidden.setText(et_content.getText().toString());
	}

	// 接收从选择照片界面和拍照界面的返回内容呢
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An album result sends the returned path as an image. A camera result processes
		// outputFile and blocks this thread for 2000 ms before sending. A cancelled camera result
		// deletes the empty file created by takePicture.
		if (requestCode == IMAGE_SELECT) {
			// 点击发送消息图片的回调
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				// 发送消息
				sendMessageHandle("XH:ImgMsg", null, null, null, path);
			}
		} else if (requestCode == IMAGE_TAKE) {
			// 拍照返回的消息
			if (resultCode == RESULT_OK) {
				// 保存图片且返回图片的URI
				PictureUtil.dealWithTakePicture(mActivity, outputUri);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				PictureUtil.getTakePictureUriInMedia(mActivity,outputFile);
				// 把图片的路径给返回
				String path = outputFile.getPath();
				// The fields are cleared before sending, so a later recreation does not restore a
				// picture that was already handled.
				outputFile = null;
				outputUri = null;
				// 发送消息
				sendMessageHandle("XH:ImgMsg", null, null, null, path);
			}
			else{
				if(outputFile != null){
					FileUtil.deleteFile(new File(outputFile.getAbsolutePath()));
					outputFile = null;
				}
				outputUri = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the private or group detail screen depending on the conversation type; any other
		// type does nothing.
		if (v.getId() == iv_more_operate.getId()) {
			// 打开聊天对象资料详情
			if (conversationTypeName.equals("private")) {
				Intent intent = new Intent(mActivity, DetailPrivateActivity.class);
				intent.putExtra("union_code", conversationTargetId);
				startActivity(intent);
			} else if (conversationTypeName.equals("group")) {
				Intent intent = new Intent(mActivity, DetailGroupActivity.class);
				intent.putExtra("group_id", conversationTargetId);
				intent.putExtra("group_name", title);
				startActivity(intent);
			}
		} else if (v.getId() == btn_send.getId()) {
			// The text is trimmed before sending; there is no separate empty check here.
			String content = et_content.getText().toString().trim();
			sendMessageHandle("XH:TxtMsg", content, null, null, null);
		} else if (v.getId() == iv_voice.getId()) {
			// Switches to voice mode by hiding the input row and the keyboard and closing both
			// panels. The keyboard branch below switches back.
			iv_voice.setVisibility(View.GONE);
			iv_keyboard.setVisibility(View.VISIBLE);
			ll_input.setVisibility(View.GONE);
			rl_voice.setVisibility(View.VISIBLE);
			isRecodeBtnShowing = true;
			hideSoftInput(et_content.getWindowToken());
			hideExtendLayout();
			hideExtendEmoji();
		} else if (v.getId() == iv_keyboard.getId()) {
			iv_voice.setVisibility(View.VISIBLE);
			iv_keyboard.setVisibility(View.GONE);
			rl_voice.setVisibility(View.GONE);
			ll_input.setVisibility(View.VISIBLE);
			isRecodeBtnShowing = false;
		} else if (v.getId() == iv_extend.getId()) {
			if (isExtendLayoutShowing) {
				hideExtendLayout();
			} else {
				showExtendLayout();
			}
		} else if (v.getId() == iv_emoji.getId()) {
			if (isExtendEmojiShowing) {
				hideExtendEmoji();
			} else {
				showExtendEmoji();
			}
		}  else if (v.getId() == ll_extend_item_image.getId()) {
			// 发送图片
			selectPicture();
		} else if (v.getId() == ll_extend_item_takephoto.getId()) {
			// 拍照
			takePicture();
		}
	}

	/**
	 * Runs before child views get the event, so the voice gestures and panel taps here take
	 * priority over normal clicks. Event coordinates are compared with getLocationInWindow bounds.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (isRecodeBtnShowing) {
			// 说话
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int[] l = { 0, 0 };
				rl_voice.getLocationInWindow(l);
				record_left = l[0];
				record_top = l[1];
				record_right = record_left + rl_voice.getWidth();
				record_bottom = record_top + rl_voice.getHeight();

				// Only a DOWN strictly inside the voice area starts recording and is consumed;
				// other DOWNs fall through to the views.
				if (event.getX() > record_left && event.getX() < record_right
						&& event.getY() > record_top
						&& event.getY() < record_bottom) {
					// 按住说话按钮
					startRecord();
					return true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (isRecording) {
					// The cancel zone begins 50 pixels above the voice area. MOVE is consumed only
					// when the tip actually switches; other moves fall through.
					if (event.getY() <= (record_top - 50)) {
						if (!isRecordTouchout) {
							isRecordTouchout = true;
							rl_recode_tip1.setVisibility(View.GONE);
							rl_recode_tip2.setVisibility(View.VISIBLE);
							return true;
						}
					} else if (event.getY() > (record_top - 50)) {
						if (isRecordTouchout) {
							isRecordTouchout = false;
							rl_recode_tip1.setVisibility(View.VISIBLE);
							rl_recode_tip2.setVisibility(View.GONE);
							return true;
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (isRecording) {
					// Example: with record_top 1700, lifting at y 1660 is above 1650 and sends,
					// while lifting at y 1640 cancels and deletes the clip.
					if (event.getY() > (record_top - 50)
							&& event.getY() < record_bottom) {
						// 停止录音并且发送
						stopRecordAndSend();
						return true;
					} else {
						// 停止录音 并且不发消息
						stopRecord(true);
						return true;
					}
				}
			}
		}

		// 扩展面板或表情面板显示时，点击编辑框则收起面板并弹出软键盘
		if ((isExtendLayoutShowing || isExtendEmojiShowing)
				&& !isRecodeBtnShowing) {
			// While a panel is open and voice mode is off, a DOWN on et_content is swallowed so
			// the field does not react yet.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int[] l = { 0, 0 };
				et_content.getLocationInWindow(l);
				input_left = l[0];
				input_top = l[1];
				input_right = input_left + et_content.getWidth();
				input_bottom = input_top + et_content.getHeight();

				if (event.getX() > input_left && event.getX() < input_right
						&& event.getY() > input_top
						&& event.getY() < input_bottom) {
					// 按下编辑框
					return true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// An UP inside the same bounds opens the keyboard. showSoftInput closes the open
				// panel first.
				if (event.getX() > input_left && event.getX() < input_right
						&& event.getY() > input_top
						&& event.getY() < input_bottom) {
					showSoftInput(et_content);
					return true;
				}
			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * "refresh_conversation" reloads only when both type and target match this screen.
	 * "chat_message_submited" hides the warning on that message's row if visible.
	 */
	private class ChatMsgBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("refresh_conversation")){
				String _conversationTypeName = intent.getStringExtra("conversation_type_name");
				String _conversationTargetId = intent.getStringExtra("conversation_target_id");

				if(conversationTypeName.equals(_conversationTypeName) && conversationTargetId.equals(_conversationTargetId)){
					refreshListFromDatabase();
				}
			}
			else if(action.equals("chat_message_submited")){
				String _chatmessage_id = intent.getStringExtra("chat_message_id");
				hideWarning(_chatmessage_id);
			}
		}
	}

	/**
	 * 界面停止
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 有录音，那么删除他
		if (isRecording) {
			stopRecord(true);
			isRecording = false;
			startTime = 0;
		}
	}

	/**
	 * 界面销毁
	 */
	@Override
	protected void onDestroy() {
		//注销广播
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
		}
		//清除当前会话的未读数
		if(user != null){
			chatMsgService.clearConversationUnreadCount(RongyunUtil.getConversationId(user.getUnionCode(), conversationTypeName, conversationTargetId));
		}
		// 终止播放声音 ，防止占用资源
		stopRecord(true);
		stopPlayer();
		super.onDestroy();
	}

	// 录音开始后检查录音文件并更新界面
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				File file = new File(fileName);
				if(file.length() == 0){
					Config.toast(mActivity, "录音权限被禁止");
					stopRecord(true);
					isRecording = false;
				} else {
					// Only a fresh start (arg1 = 1) sets startTime, shows the talking tip and sets
					// isRecording; arg1 = 2 stops after the file check.
					if(msg.arg1 == 1){
						startTime = System.currentTimeMillis();
						LogUtil.i("开始录音：" + startTime);
						btn_voice.setBackgroundDrawable(getResources().getDrawable(R.drawable.xml_chat_recode_btn_click));
						rl_recode_tip.setVisibility(View.VISIBLE);
						rl_recode_tip1.setVisibility(View.VISIBLE);
						rl_recode_tip2.setVisibility(View.GONE);
						isRecording = true;
					}
				}
			}
		};
	};


}
