/*
 * Hosts the app's four main pages in a ViewPager driven by a bottom menu, and routes chat and
 * friend events to whichever of those pages are loaded. The field currentTab is the shared state:
 * bottom-menu clicks and page swipes both update it, initMenu repaints the menu from it, and
 * refreshFragment uses it to decide whether a page can be refreshed. onCreate injects the views,
 * then initElement sets up the adapter, services, the RongIMClient status listener, push, a
 * broadcast receiver and the message service, and may open a message when launched from a
 * notification. The first window focus triggers a single version check and a single RongIMClient
 * connect. finish stops push and disconnects, and onDestroy unregisters the receiver and listener.
 */
package com.xh.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.adapter.MainFragmentAdapter;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.MessagePicture;
import com.xh.teacher.bean.ReplyMessage;
import com.xh.teacher.bean.UpsMessage;
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.UserThird;
import com.xh.teacher.constant.MainConstant;
import com.xh.teacher.fragment.ClassesFragment;
import com.xh.teacher.fragment.MessageFragment;
import com.xh.teacher.fragment.SchoolFragment;
import com.xh.teacher.fragment.UserFragment;
import com.xh.teacher.http.GetMessageByIdTask;
import com.xh.teacher.listener.ChangeRoleListener;
import com.xh.teacher.listener.GuideListener;
import com.xh.teacher.model.GetMessageByIdResult;
import com.xh.teacher.pop.ChangeRolePop;
import com.xh.teacher.pop.ConversationListPop;
import com.xh.teacher.service.IChatMsgService;
import com.xh.teacher.service.IMessageService;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.MessageService;
import com.xh.teacher.service.impl.ChatMsgServiceImpl;
import com.xh.teacher.service.impl.MessageServiceImpl;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.CrashLogUtil;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;
import com.xh.teacher.util.RongyunUtil;
import com.xh.teacher.util.VersionUpdateUtil;

import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * 主界面（通过底部菜单切换各个Fragment）
 *
 */
public class MainActivity extends AbstractFragmentActivity implements View.OnClickListener {

	/** flag请求码 */
	private static final Integer REQUEST_CODE = 1;
	
	//----------------------------------弹出框------------------------------
	private ChangeRolePop changeRolePop;//修改角色弹出框
	private ConversationListPop conversationListPop;//会话列表弹出框
	
	//----------广播------------
	private ChatMsgBroadcastReceiver mBroadcastReceiver;
	
	/**
	 * Filled in by ViewUtils.inject in onCreate, so it is null until then; its page indexes 0 to 3
	 * are the TAB constants below.
	 */
	@ViewInject(R.id.vp_fragment)
	private ViewPager vp_fragment;
	
	//--------------------------------底部菜单---------------------------
	public static final int TAB_1 = 0;//班级界面
	public static final int TAB_2 = 1;//论坛界面
	public static final int TAB_3 = 2;//校园界面
	public static final int TAB_4 = 3;//我的界面
	@ViewInject(R.id.rl_classes)
	private RelativeLayout rl_classes;
	@ViewInject(R.id.rl_community)
	private RelativeLayout rl_community;
	@ViewInject(R.id.rl_common)
	private RelativeLayout rl_common;
	@ViewInject(R.id.rl_me)
	private RelativeLayout rl_me;
	@ViewInject(R.id.iv_classes)
	private ImageView iv_classes;
	@ViewInject(R.id.iv_community)
	private ImageView iv_community;
	@ViewInject(R.id.iv_common)
	private ImageView iv_common;
	@ViewInject(R.id.iv_me)
	private ImageView iv_me;
	@ViewInject(R.id.tv_classes)
	private TextView tv_classes;
	@ViewInject(R.id.tv_community)
	private TextView tv_community;
	@ViewInject(R.id.tv_common)
	private TextView tv_common;
	@ViewInject(R.id.tv_me)
	private TextView tv_me;
	/**
	 * Made visible by the receiver when conversation or friend-apply updates arrive while another
	 * tab is showing; hidden again in showMessageFragment.
	 */
	@ViewInject(R.id.iv_tip_community)
	private ImageView iv_tip_community;//论坛界面新动态提示
	//--------------------------------底部菜单---------------------------
	
	//----------Fragment适配器--------
	private FragmentPagerAdapter adapter;
	
	//-------service对象-------
	private IMessageService messageService;
	private IChatMsgService chatMsgService;
	
	private User user;//登录用户信息
	private IUserService userService;
	
	private Intent fromIntent;
	/**
	 * Read once in initElement; only the FROM_NOTIFICATION value changes behaviour.
	 */
	private String fromIntentType;
	
	/**
	 * Starts at 0 to match the pager's first page. Written by onClick and onPageSelected, and read
	 * by initMenu, refreshFragment and the broadcast receiver.
	 */
	private int currentTab = 0;//当前显示的标签序号
	
	/**
	 * onWindowFocusChanged fires on every focus gain, so this flag and the next keep the update
	 * check and the connect to one run per activity instance.
	 */
	private boolean isHaveCheck = false;//是否已检测版本更新
	private boolean isConnectRongyun = false;//是否已连接融云服务器
	
	/**
	 * Kept so onDestroy can tell whether a listener was installed and then clear it.
	 */
	private RongIMClient.ConnectionStatusListener connectionStatusListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	      
		// Must run before initElement, which dereferences injected views such as vp_fragment.
		ViewUtils.inject(mActivity);
		
		initElement();
	}
	
	/**
	 * 初始化此界面
	 */
	private void initElement(){
		// Used later for the role check, getRcToken when connecting and getUnionCode when building
		// conversation ids.
		user = GlobalValue.ins().getUser();//获得登录用户信息
		
		//---------设置适配器-----------
		adapter = new MainFragmentAdapter(getSupportFragmentManager());
		vp_fragment.setAdapter(adapter);
		// Keeps currentTab and the menu highlight in step when the user swipes instead of tapping
		// the menu.
		vp_fragment.setOnPageChangeListener(new PagerChangeImpl());
		
		//----------获得Intent对象------------
		fromIntent = this.getIntent();
		fromIntentType = fromIntent.getStringExtra("fromIntentType");//从哪个界面进入的此界面
		
		//----------初始化Service对象--------------------
		messageService = new MessageServiceImpl(this);
		chatMsgService = new ChatMsgServiceImpl(this);
		userService = new UserServiceImpl(this);
		
		//---------初始化Listener对象---------
		connectionStatusListener = new MyConnectionListener();
		// Installed here, before the connect in onWindowFocusChanged, so a kicked-offline status
		// after connecting reaches MyConnectionListener.
		RongIMClient.setConnectionStatusListener(connectionStatusListener);//设置连接状态监听
		
		//---------个推推送--------------
	    PushManager.getInstance().initialize(this.getApplicationContext());//初始化sdk
	    
	    //-----------监听广播------------------
	  	IntentFilter filter = new IntentFilter();
	  	filter.addAction("refresh_friend_list_from_network");//刷新好友列表（从网络获得）
	  	filter.addAction("refresh_friend_list_from_database");//刷新好友列表（从数据库获得）
	  	filter.addAction("refresh_conversation_list");//刷新会话列表（从数据库获得）
	  	filter.addAction("clear_conversation_unread");//清除会话未读标识
	  	filter.addAction("refresh_friend_apply_list");//刷新好友申请列表（从数据库获得）
	  	// The receiver is created only once, and this same instance is the one onDestroy
	  	// unregisters.
	  	if(mBroadcastReceiver == null){
	  		mBroadcastReceiver = new ChatMsgBroadcastReceiver();
	  	}
	  	//注册广播
	  	this.registerReceiver(this.mBroadcastReceiver,filter);
	  	
		//-------------启动消息服务------------
	  	Intent intent = new Intent(MainActivity.this,MessageService.class);
		startService(intent);
		
		//-------------从通知进入：打开通知的消息------------
		if(MainConstant.FromIntentType.FROM_NOTIFICATION.equals(fromIntentType)){
			// The id comes from the launching Intent; the message itself is loaded from the server
			// by openMessage.
			openMessage(fromIntent.getStringExtra("messageId"));
		}
	}
	
	/**
	 * 从服务器获取消息后打开消息详情
	 * @param messageId 消息id
	 */
	private void openMessage(final String messageId){
		GetMessageByIdTask task = new GetMessageByIdTask(mActivity, mActivity, messageId);
		task.setCallback(new RequestCallBack<GetMessageByIdResult>() {
			
			@Override
			public void onSuccess(GetMessageByIdResult xhResult) {
				// Converts the server result into a Message, then initMessageInfo attaches ups,
				// root replies and pictures from local queries. The new Intent carries no extras,
				// so the message reaches MessageInfoActivity only through GlobalValue, which must
				// be set before startActivity.
				Message message = messageService.dealWithMessageResult(xhResult.returnResult, messageId);
				initMessageInfo(message);
				GlobalValue.ins().setMessage(message);
				startActivity(new Intent(mActivity, MessageInfoActivity.class));
			}
		});
		task.executeRequest();
	}
	
	/**
	 * 刷新数据
	 * @param tab （0-班级 1-论坛 2-校园 3-我） 
	 * @param type（刷新区域 及类型）
	 */
	private void refreshFragment(int tab,String type){
		if(TAB_1 == tab){
			if(currentTab == TAB_1 || currentTab == TAB_2){
				ClassesFragment fragment = ((ClassesFragment)adapter.instantiateItem(vp_fragment,0));
				fragment.refreshFromLocal(type);//从本地刷新数据
			}
		}else if(TAB_2 == tab){
			if(currentTab == TAB_1 || currentTab == TAB_2 || currentTab == TAB_3){
				MessageFragment fragment = ((MessageFragment)adapter.instantiateItem(vp_fragment,1));
				fragment.refreshFromLocal(type);//从本地刷新数据
			}
		}else if(TAB_3 == tab){
			if(currentTab == TAB_2 || currentTab == TAB_3 || currentTab == TAB_4){
				SchoolFragment fragment = ((SchoolFragment)adapter.instantiateItem(vp_fragment,2));
				fragment.refreshFromLocal(type);//从本地刷新数据
			}
		}else if(TAB_4 == tab){
			if(currentTab == TAB_3 || currentTab == TAB_4){
				UserFragment fragment = ((UserFragment)adapter.instantiateItem(vp_fragment,3));
				fragment.refreshFromLocal(type);//从本地刷新数据
			}
		}
	}
	
	/**
	 * 显示更新提示框（若用户没有填写手机号码则弹出）
	 */
	public void showUpdateGuide(){
		UserThird mobileThird = userService.getUserThird(user.getId(), "sj");//手机号码用户身份证明实体
		// The guide is shown only when getUserThird finds no record of the "sj" type for this user
		// id.
		if(mobileThird == null){//若没有填写手机号码
			GuideListener guideListener = new GuideListener(){

				@Override
				public void onGuideClick1(String layoutClassName, int position) {//进入更新手机号码界面
					Intent intent = new Intent(mActivity,BindMobileActivity.class);
					intent.putExtra("fromIntentType", "from_user_info");//从哪里进入此界面
		       		mActivity.startActivityForResult(intent, Config.Request.USER_INFO_ACTIVITY);
				}
				
			};
			
			this.showGuide("MainActivity", findViewById(R.id.pop_container), null, guideListener,false);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus){
			// Unlike the two blocks below, this runs on every focus gain.
			Config.initBaseData(mActivity);//初始化基础数据
			
			if(isHaveCheck == false){//没有检测自动更新的情况下
				isHaveCheck = true;
				
				//检测版本更新（继续后更新崩溃日志）
				VersionUpdateUtil.checkUpdate(this, this, new VersionUpdateUtil.CallBack() {
					
					@Override
					public void onContinue() {
						CrashLogUtil.updateCrashLog(mActivity);
					}
				}, true);
			}
			
			if(isConnectRongyun == false){//若没有连接融云服务器
				// The flag is set before connecting, so a failed connect is not retried from here.
				isConnectRongyun = true;
				RongyunUtil.connect(user.getRcToken());//连接融云服务器
			}
		}
	}
	
	/**
	 * 初始化Message相关信息
	 * @param message 消息对象
	 */
	public void initMessageInfo(Message message){
		// Each of the three queries is keyed by the message id and replaces the matching list on
		// the message.
		List<UpsMessage> upsList = messageService.queryUpsMessageList(message.getId());//获得消息点赞列表
		message.setUpsList(upsList);//设置消息点赞列表
		
		List<ReplyMessage> replyList = messageService.queryRootReplyMessageList(message.getId());//获得根消息评论列表
		message.setRootReplyList(replyList);//设置根消息评论列表
		
		List<MessagePicture> pictureList = messageService.queryMessagePictureList(message.getId());//获得消息图片列表
		message.setPictureList(pictureList);//设置消息图片列表
	}
	
	//==========================================底部菜单对象==============================================
	@Override
	@OnClick({R.id.rl_classes,R.id.rl_community,R.id.rl_common,R.id.rl_me})
	public void onClick(View v) {
		// Each case acts only on a real change. currentTab is set first because initMenu reads it.
		// The following setCurrentItem fires onPageSelected, which then sees an equal currentTab
		// and skips a second repaint.
		switch (v.getId()) {
		case R.id.rl_classes://班级界面
			if(currentTab != TAB_1){
				currentTab = TAB_1;
				initMenu();
				showClasses();
			}
			break;
		case R.id.rl_community://论坛界面
			if(currentTab != TAB_2){
				currentTab = TAB_2;
				initMenu();
				showMessageFragment();
			}
			break;
		case R.id.rl_common://校园界面
			if(currentTab != TAB_3){
				currentTab = TAB_3;
				initMenu();
				showSchool();
			}
			break;
		case R.id.rl_me://我的界面
			if(currentTab != TAB_4){
				currentTab = TAB_4;
				initMenu();
				showUser();
			}	
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化底部菜单
	 */
	public void initMenu(){
		//下部标签区
		tv_classes.setTextColor(getResources().getColor(R.color.navigate_word_noselected));
		// All four entries are reset to unselected before the current one is highlighted, so
		// exactly one stays selected. TAB_3 also switches the status bar to black, and the other
		// tabs use green.
		tv_community.setTextColor(getResources().getColor(R.color.navigate_word_noselected));
		tv_common.setTextColor(getResources().getColor(R.color.navigate_word_noselected));
		tv_me.setTextColor(getResources().getColor(R.color.navigate_word_noselected));
		
		//下部菜单背景
		rl_classes.setBackgroundColor(getResources().getColor(R.color.navigate_bg_noselected));
		rl_community.setBackgroundColor(getResources().getColor(R.color.navigate_bg_noselected));
		rl_common.setBackgroundColor(getResources().getColor(R.color.navigate_bg_noselected));
		rl_me.setBackgroundColor(getResources().getColor(R.color.navigate_bg_noselected));
		
		//下部菜单图片初始化
		iv_classes.setImageResource(R.drawable.navigate_class_noselected);
		iv_community.setImageResource(R.drawable.navigate_community_noselected);
		iv_common.setImageResource(R.drawable.navigate_common_noselected);
		iv_me.setImageResource(R.drawable.navigate_me_noselected);
		
		//设置选中效果
		if(currentTab == TAB_1){
			mActivity.setStatusBarColor(getResources().getColor(R.color.m_green));
			
			rl_classes.setBackgroundColor(getResources().getColor(R.color.navigate_bg_selected));
			tv_classes.setTextColor(getResources().getColor(R.color.navigate_word_selected));
			iv_classes.setImageResource(R.drawable.navigate_class_selected);
		}else if(currentTab == TAB_2){
			mActivity.setStatusBarColor(getResources().getColor(R.color.m_green));
			
			rl_community.setBackgroundColor(getResources().getColor(R.color.navigate_bg_selected));
			tv_community.setTextColor(getResources().getColor(R.color.navigate_word_selected));
			iv_community.setImageResource(R.drawable.navigate_community_selected);
		}else if(currentTab == TAB_3){
			mActivity.setStatusBarColor(getResources().getColor(R.color.black));
			
			rl_common.setBackgroundColor(getResources().getColor(R.color.navigate_bg_selected));
			tv_common.setTextColor(getResources().getColor(R.color.navigate_word_selected));
			iv_common.setImageResource(R.drawable.navigate_common_selected);
		}else if(currentTab == TAB_4){
			mActivity.setStatusBarColor(getResources().getColor(R.color.m_green));
			
			rl_me.setBackgroundColor(getResources().getColor(R.color.navigate_bg_selected));
			tv_me.setTextColor(getResources().getColor(R.color.navigate_word_selected));
			iv_me.setImageResource(R.drawable.navigate_me_selected);
		}
	}
	
	//-------------------------------以下是底部菜单具体界面显示-----------------------------
	/**
	 * 显示班级界面
	 */
	public void showClasses(){
		// setCurrentItem is skipped while finishing; passing false jumps straight to the page with
		// no scroll animation.
		if(!isFinishing()){
			vp_fragment.setCurrentItem(TAB_1, false);	
		}
	}
	
	/**
	 * 显示论坛界面（消息互动）
	 */
	public void showMessageFragment(){
		if(!isFinishing()){
			vp_fragment.setCurrentItem(TAB_2, false);	
			
			// Opening the forum page counts as seeing the new activity, so the tip dot is cleared
			// here.
			iv_tip_community.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示校园界面
	 */
	public void showSchool(){
		if(!isFinishing()){
			vp_fragment.setCurrentItem(TAB_3, false);	
		}
	}
	
	/**
	 * 显示我的界面
	 */
	public void showUser(){
		if(!isFinishing()){
			vp_fragment.setCurrentItem(TAB_4, false);	
		}
	}
	//-------------------------------以上是底部菜单具体界面显示-----------------------------
	
	/**
	 * 显示会话列表弹出框
	 * @param chatConversation 会话实体
	 */
	public void showConversationListPop(ChatConversation chatConversation){
		// The popup and its delete callback are built once and reused; only the conversation is
		// replaced on each show.
		if(conversationListPop == null){
			conversationListPop = new ConversationListPop(MainActivity.this);
			conversationListPop.setOutsideTouchable(true);
			conversationListPop.setCallBack(new ConversationListPop.CallBack() {
				
				@Override
				public void deleteConvasation(ChatConversation _chatConversation) {
					// The delete is followed by a refresh_conversation_list broadcast, which this
					// activity's own receiver handles: it refreshes the MessageFragment and shows
					// the tip dot if another tab is current.
					chatMsgService.deleteConversation(_chatConversation.getId());
					
					Intent intent = new Intent();
					intent.setAction("refresh_conversation_list");//刷新会话列表（从数据库获得）
					intent.putExtra("conversation_type_name", _chatConversation.getConversationType());
					intent.putExtra("conversation_target_id", _chatConversation.getTargetId());
					mActivity.sendBroadcast(intent);//刷新会话列表
				}
			});
		}
		conversationListPop.setChatConversation(chatConversation);//设置实体对象
		conversationListPop.showAtLocation((View) findViewById(R.id.pop_container),Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 显示修改角色弹出框
	 */
	public void showChangeRolePop(){
		if(changeRolePop == null){
			changeRolePop = new ChangeRolePop(mActivity);
			changeRolePop.setRoleListener(new ChangeRoleListener() {
				
				@Override
				public void onRoleSelected(String role) {
					// The user is re-read from GlobalValue rather than taken from the field.
					// Nothing is saved or refreshed when the chosen role equals the current one.
					user = GlobalValue.ins().getUser();//重新从全局变量中获得用户信息
					if(!role.equals(user.getRole())){
						user.setRole(role);//设置班级角色
						userService.update(user);//保存用户信息
						
						GlobalValue.ins().setUser(user);//保存全局变量
						
						// Saved to both the service and GlobalValue before the refresh. The
						// refresh itself only takes effect when currentTab is 1 to 3.
						refreshFragment(TAB_3, "3_user_role");//刷新校园界面中个人中心模块的用户角色
					}
				}
			});
		}
		changeRolePop.showAtLocation((View) findViewById(R.id.pop_container),Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Holds the time of the previous back press for the press-twice-to-exit check. Example: a
	 * press at 10000 ms shows the toast; a second press at 11500 ms (a gap of 1500) exits, while
	 * one at 12500 ms (a gap of 2500) shows the toast again and restarts the window. A gap of
	 * exactly 2000 ms still exits, because the test is strictly greater.
	 */
	private long lastbackTime = 0;
	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		boolean isExit = false;
		if(lastbackTime == 0){
			isExit = false;
		}else{
			if((time - lastbackTime) > 2000L){
				isExit = false;
			}else{
				isExit = true;
			}
		}
		
		// Updated on every press, so each toast starts a new two-second window.
		lastbackTime = time;
		
		if(isExit){
			//销毁
			super.onBackPressed();
		}else{
			Config.toast(mActivity,"再次点击将退出应用。。。");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both profile edits and password changes lead to the same "4_user_info" refresh of the
		// UserFragment.
		if(requestCode == Config.Request.USER_FRAGMENT){//班级我的模块
			if(resultCode == Config.Result.USER_INFO_ACTIVITY){//从更新用户资料界面行到此界面（刷新用户信息）
				refreshFragment(TAB_4,"4_user_info");
			}else if(resultCode == Config.Result.MODIFY_PASSWORD){//从更改密码界面行到此界面（刷新用户信息）
				refreshFragment(TAB_4,"4_user_info");
			}
		}else if(requestCode == Config.Request.FRIEND_APPLY_LIST_ACTIVITY){//好友申请列表界面
			if(resultCode == Config.Result.FRIEND_APPLY_LIST_ACTIVITY){
				refreshFragment(TAB_2,"2_clear_new_friend_apply");//清除好友申请列表新记录提醒
			}
		}else if(requestCode == Config.Request.TASK_ACTIVITY){
			if(resultCode == Config.Result.GO_TO_CHAT){//进入聊天界面
				// currentTab is not set here; the page change fires onPageSelected, which updates
				// it and repaints the menu.
				showMessageFragment();
			}
		}
	}
	
	@Override
	public void finish() {
		//个推
		PushManager.getInstance().stopService(mActivity);//关闭个推
		
		//融云
		RongyunUtil.disconnect();//融云断开连接
		
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		//广播
		if(mBroadcastReceiver != null){
			// mBroadcastReceiver is set in initElement, which runs in onCreate, so this
			// unregisters the instance registered there.
			unregisterReceiver(mBroadcastReceiver);//取消注册广播
		}
		
		//融云
		if(connectionStatusListener != null){
			// The status listener is set with a static call, so it is cleared here to stop it
			// calling into this destroyed activity.
			RongIMClient.setConnectionStatusListener(null);
			connectionStatusListener = null;
		}
		
		super.onDestroy();
	}
	
	//-----------融云连接监听------------------
	private class MyConnectionListener implements RongIMClient.ConnectionStatusListener{

		@Override
		public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
			// Only being kicked offline by another client is handled; every other status change is
			// ignored.
			if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
		        LogUtil.i("MyConnectionListener：账号已经在其他地方登录");
		        
		        Config.dealBeforeLogout(mActivity,mActivity.getPreferenceService());//退出之前处理
		        
		        Config.gotoLogin(mActivity);//跳转到登录界面
		    }
		}

	}
	
	/**
	 * 接收Fragment面页变化
	 */
	public class PagerChangeImpl implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Positions 0 to 3 map directly to TAB_1 to TAB_4. The guard skips the repaint when
			// onClick has already set currentTab.
			if(currentTab != position){//选中与之前不同
				if(position == 0){
					currentTab = TAB_1;
					initMenu();
				}else if(position == 1){
					currentTab = TAB_2;
					initMenu();
				}else if(position == 2){
					currentTab = TAB_3;
					initMenu();
				}else if(position == 3){
					currentTab = TAB_4;
					initMenu();
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	}
	
	
	/**
	 * 获取消息广播
	 * 
	 */
	private class ChatMsgBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// These action strings must match the ones added to the IntentFilter in initElement.
			if(action.equals("refresh_friend_list_from_network")){//刷新好友列表（从网络获得）
				refreshFragment(TAB_2,"2_friends_from_net");//从网络刷新数据
			}else if(action.equals("refresh_friend_list_from_database")){//刷新好友列表（从数据库获得）
				refreshFragment(TAB_2,"2_friends");//从本地刷新数据
			}else if(action.equals("refresh_conversation_list")){//刷新会话列表（从数据库获得）
				refreshFragment(TAB_2,"2_conversations");//从本地刷新数据
				
				// The MessageFragment is refreshed when it is loaded, but the tip dot is shown
				// whenever the forum tab is not the one in view.
				if(currentTab != TAB_2){//若用户所在界面不是论坛界面
					iv_tip_community.setVisibility(View.VISIBLE);
				}
			}else if(action.equals("clear_conversation_unread")){//清除会话未读标识（从数据库获得）
				String conversationTypeName = intent.getStringExtra("conversation_type_name");
				String conversationTargetId = intent.getStringExtra("conversation_target_id");
				
				// The conversation id is built from the user's union code plus the type and target
				// id extras, and these extras must be set by the sender.
				chatMsgService.clearConversationUnreadCount(RongyunUtil.getConversationId(user.getUnionCode(), conversationTypeName, conversationTargetId));//清除会话未读数量
				
				refreshFragment(TAB_2,"2_conversations");//从本地刷新数据
			}else if(action.equals("refresh_friend_apply_list")){//刷新好友申请列表（从数据库获得）
				refreshFragment(TAB_2,"2_new_friend_apply");//从本地刷新数据
				
				if(currentTab != TAB_2){//若用户所在界面不是论坛界面
					iv_tip_community.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
}
