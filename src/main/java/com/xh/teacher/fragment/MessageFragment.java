/*
 * A four-tab message screen: recent conversations, friends, groups and a fourth panel. Tapping a
 * header in ll_items shows the matching panel and underline and records it in currentIndex.
 * initElement reads conversations, friends and groups from local services and binds them to
 * adapters. Depending on static TaskUtil flags, it then either reloads friends and groups from
 * local storage or syncs them from the network, whose success callbacks write to local storage and
 * reload from there. The host drives later updates through string commands in refreshView. On the
 * friends tab, a letter strip maps touch height to one of 27 slots and scrolls the friend list to
 * that letter.
 */
package com.xh.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.activity.AddFriendActivity;
import com.xh.teacher.adapter.ConversationListAdapter;
import com.xh.teacher.adapter.FriendListAdapter;
import com.xh.teacher.adapter.GroupListAdapter;
import com.xh.teacher.bean.ChatConversation;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.Group;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.QueryMyChatListTask;
import com.xh.teacher.http.QueryMyFollowListTask;
import com.xh.teacher.http.QueryMyFriendApplyTask;
import com.xh.teacher.model.QueryMyChatListResult;
import com.xh.teacher.model.QueryMyFollowListResult;
import com.xh.teacher.model.QueryMyFriendApplyResult;
import com.xh.teacher.service.IChatMsgService;
import com.xh.teacher.service.IFriendApplyService;
import com.xh.teacher.service.IFriendService;
import com.xh.teacher.service.IGroupService;
import com.xh.teacher.service.impl.ChatMsgServiceImpl;
import com.xh.teacher.service.impl.FriendApplyServiceImpl;
import com.xh.teacher.service.impl.FriendServiceImpl;
import com.xh.teacher.service.impl.GroupServiceImpl;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LetterUtil;
import com.xh.teacher.util.TaskUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
	
	private View rootView;
	private TextView tv_has_no_group ;
	private TextView no_message ;
    private User user;
    /**
     * Index shared by the four parallel lists ll_items, tv_lines, rl_list_items and lv_itemViews;
     * only the panel at this index is visible, where 0 holds conversations, 1 friends and 2
     * groups.
     */
    private int currentIndex = 0;
    private static final int REQUEST_QCODE = 1;
    
    private IChatMsgService chatMsgService;//消息
    private IFriendService friendService;//我的好友
    private IFriendApplyService friendApplyService;//好友申请
    private IGroupService groupService;//群服务
    
    private List<ChatConversation> conversationList;
    private ConversationListAdapter conversationListAdapter;
	/**
	 * Filter passed to queryConversationList, filled with "private" and "group" in initElement.
	 */
	private List<String> conversationTypeList;
    private List<Friend> friendList;
    private FriendListAdapter friendListAdapter;
    private List<Group> groupList;
    private GroupListAdapter groupListAdapter;

    /**
     * Sum of unread counts over conversationList, recomputed from zero by
     * initConversationUnreadCount.
     */
    private int conversationUnreadCount = 0;
    
    /**
     * Window coordinates of ll_letter2, measured on the first touch while the friends tab is shown
     * and not re-measured after that.
     */
    private boolean isGetLetter2Location = false;
    private int let2_top;
	private int let2_left;
	private int let2_bottom;
	private int let2_right;
	
	private boolean isOnLetter = false;//是否正在触摸字母索引
	private String noGroupStr = "";
	private String noMessageStr = "";
	private ImageView iv_add_item2;
	
	
	/**
	 * The four lists below are filled in header order, so the same index picks the same tab in
	 * each.
	 */
	private List<RelativeLayout> rl_list_items = new ArrayList<RelativeLayout>();
	private List<LinearLayout> ll_items = new ArrayList<LinearLayout>();
	private List<ListView> lv_itemViews = new ArrayList<ListView>();
	private  ImageView iv_tip_item_1;
    private  ImageView iv_tip_item_2;
    
    private LinearLayout ll_letter2;
    private List<TextView> tv_lines = new ArrayList<TextView>();
    
    private TextView tv_selected_letter2;
    /**
     * list_null is the empty view of the conversation list and list_null2 that of the group list;
     * list_null1 has no ListView binding and is shown or hidden by hand for the friend list.
     */
    private LinearLayout list_null;
    private LinearLayout list_null1;
    private LinearLayout list_null2;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Kept in a field because initElement looks up every child view through it later, in
    	// onActivityCreated.
    	rootView = inflater.inflate(R.layout.fragment_message, container, false);
    	return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because the services and adapters are built with
		// mActivity.
		initElement();
	}

	@Override
	protected void initElement() {
		user = GlobalValue.ins().getUser();
		// With no logged-in user the fragment only logs out, and every other field stays unset on
		// this path.
		if (user==null) {
			mActivity.logout();
		}else {
			currentIndex = 0; 

			chatMsgService = new ChatMsgServiceImpl(mActivity);
	    	conversationTypeList = new ArrayList<String>();
	    	conversationTypeList.add("private");
	    	conversationTypeList.add("group");
			
	    	chatMsgService = new ChatMsgServiceImpl(mActivity);
			friendService = new FriendServiceImpl(mActivity);
			friendApplyService = new FriendApplyServiceImpl(mActivity);
			groupService = new GroupServiceImpl(mActivity);
			
	    	// The adapters below keep these list objects, so refreshConversationList and
	    	// refreshGroupList later clear and refill them in place rather than replacing them.
	    	conversationList = chatMsgService.queryConversationList(GlobalValue.ins().getUser().getUnionCode(), conversationTypeList);
	    	friendList = friendService.queryFriendList();
	    	groupList = groupService.queryAllGroup();
	    	
            conversationListAdapter = new ConversationListAdapter(mActivity,1, conversationList);
            friendListAdapter = new FriendListAdapter(mActivity, friendList);
            groupListAdapter = new GroupListAdapter(mActivity,1, groupList);
            // Each view list is cleared before filling so that a repeated initElement does not
            // append a second set and break index alignment 0–3.
            ll_items.clear();
            ll_items.add((LinearLayout) rootView.findViewById(R.id.ll_item_1));
            ll_items.add((LinearLayout) rootView.findViewById(R.id.ll_item_2));
            ll_items.add((LinearLayout) rootView.findViewById(R.id.ll_item_3));
            ll_items.add((LinearLayout) rootView.findViewById(R.id.ll_item_4));
            tv_lines.clear();
            tv_lines.add((TextView) rootView.findViewById(R.id.tv_line_1));
            tv_lines.add((TextView) rootView.findViewById(R.id.tv_line_2));
            tv_lines.add((TextView) rootView.findViewById(R.id.tv_line_3));
            tv_lines.add((TextView) rootView.findViewById(R.id.tv_line_4));
            rl_list_items.clear();
            rl_list_items.add((RelativeLayout) rootView.findViewById(R.id.rl_list_item1));
            rl_list_items.add((RelativeLayout) rootView.findViewById(R.id.rl_list_item2));
            rl_list_items.add((RelativeLayout) rootView.findViewById(R.id.rl_list_item3));
            rl_list_items.add((RelativeLayout) rootView.findViewById(R.id.rl_list_item4));
            lv_itemViews.clear();
            lv_itemViews.add((ListView) rootView.findViewById(R.id.lv_view1));
            lv_itemViews.add((ListView) rootView.findViewById(R.id.lv_view2));
            lv_itemViews.add((ListView) rootView.findViewById(R.id.lv_view3));
            lv_itemViews.add((ListView) rootView.findViewById(R.id.lv_view4));
			 iv_tip_item_1 = (ImageView) rootView.findViewById(R.id.iv_tip_item_1);
			iv_tip_item_2 = (ImageView) rootView.findViewById(R.id.iv_tip_item_2);
			iv_add_item2 = (ImageView) rootView.findViewById(R.id.iv_add_item2);
			iv_add_item2.setOnClickListener(this);
			
			ll_letter2 = (LinearLayout) rootView.findViewById(R.id.ll_letter2);
			 list_null = (LinearLayout) rootView.findViewById(R.id.list_null);
			 list_null1 = (LinearLayout) rootView.findViewById(R.id.list_null1);
			 list_null2 = (LinearLayout) rootView.findViewById(R.id.list_null2);
			ll_letter2.setOnTouchListener(new LetterTouchListener());
			tv_has_no_group = (TextView) rootView.findViewById(R.id.tv_has_no_group);
			no_message = (TextView) rootView.findViewById(R.id.no_message);
			no_message.setOnClickListener(this);
			
			tv_selected_letter2 = (TextView) rootView.findViewById(R.id.tv_selected_letter2);
			

	        // The new-friend-apply dot is restored from preferences so it survives a restart;
	        // clearHasNewFriendApply resets the stored flag.
	        if (preferenceService.getBooleanMessage("xh_homeschool_teacher", "is_has_new_friend_apply", false )) {
	        	iv_tip_item_2.setVisibility(View.VISIBLE);
			}
			
			// Must follow the lookup of iv_tip_item_1 above, since it sets that view's visibility.
			initConversationUnreadCount();
			//遍历每个条目 注册 监听器 vs(0) vs(1) vs(2)... 只一个可见 其余不可见
			for (int pos = 0; pos < ll_items.size(); pos++) {
				
				// Final copy so each listener keeps its own header index instead of the loop
				// variable.
				final int index = pos;
				ll_items.get(index).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Example: with currentIndex 0, tapping header 2 hides panel 0 and its
						// underline and shows panel 2 and its underline; tapping the header
						// already selected changes nothing.
						if (index != currentIndex) {
							rl_list_items.get(currentIndex).setVisibility(View.GONE);
							tv_lines.get(currentIndex).setVisibility(View.GONE);
							currentIndex = index;
							rl_list_items.get(currentIndex).setVisibility(View.VISIBLE);
							tv_lines.get(currentIndex).setVisibility(View.VISIBLE);
						}
						
					}
				});
			}
			
			
			lv_itemViews.get(0).setAdapter(conversationListAdapter);
			
			lv_itemViews.get(0).setEmptyView(list_null);
			// The friend list gets no empty view; list_null1 is toggled in refreshFriendList and
			// in the letter touch handler instead.
			lv_itemViews.get(1).setAdapter(friendListAdapter); 
			lv_itemViews.get(2).setAdapter(groupListAdapter);
			lv_itemViews.get(2).setEmptyView(list_null2);
			
			// The static flag limits the apply fetch to once per process, and it is set only when
			// that fetch succeeds.
			if (!TaskUtil.isGetFriendApplyList) {
				queryFriendApplyList();
			}
			
			// Once friends and groups have been synced, only a local reload is needed; otherwise
			// the network sync reloads both lists itself on success.
			if (TaskUtil.isGetFriendAndGroupList) {
    			refreshFriendList();
    			refreshGroupList();
			}else {
				getChatUnifiedFromNetwork();
			}
	        
		}
		
	}
	/****************************************message Fragment 功能模块****************************************/
	public void setHasNewFriendApply() {
		iv_tip_item_2.setVisibility(View.VISIBLE);
		friendListAdapter.setHasNewFriendApply();
	}
	/**
	 * Sets the prompt shown when the conversation list is empty. If there are no conversations and
	 * no friends, the link opens AddFriendActivity; otherwise it switches to the friends tab.
	 * Html.fromHtml renders the underline and colour tags in the text.
	 */
	private void initNoMessageView() {
		if(conversationList.size()<1&&friendList.size()<1){
			noMessageStr = "没有消息，去<u><font color='#1674f3'>添加好友</font></u>吧";
			no_message.setText(Html.fromHtml(noMessageStr));
			no_message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,AddFriendActivity.class);
					startActivity(intent);
				}
			});
			
		}else {
			noMessageStr = "没有消息，去<u><font color='#1674f3'>和好友聊天</font></u>吧";
			no_message.setText(Html.fromHtml(noMessageStr));
			no_message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rl_list_items.get(0).setVisibility(View.GONE);
					tv_lines.get(0).setVisibility(View.GONE);
					currentIndex = 1;
					rl_list_items.get(1).setVisibility(View.VISIBLE);
					tv_lines.get(1).setVisibility(View.VISIBLE);
					
					
				}
			});
			
		}
	}
	/**
	 * Clears all three places the new-apply state lives: the header dot, the adapter and the
	 * stored preference.
	 */
	public void clearHasNewFriendApply() {
		iv_tip_item_2.setVisibility(View.INVISIBLE);
		friendListAdapter.clearHasNewFriendApply();
		preferenceService.saveBooleanMessage("xh_homeschool_teacher", "is_has_new_friend_apply", false);
	}
	private void queryFriendApplyList() {
		// Passes an empty string as the third argument, where the other tasks in this class pass a
		// waiting message.
		QueryMyFriendApplyTask task = new QueryMyFriendApplyTask(mActivity, mActivity, "");
		task.setCallback(new RequestCallBack<QueryMyFriendApplyResult>() {

			@Override
			public void onSuccess(final QueryMyFriendApplyResult xhResult) {
				// Results are applied with runOnUiThread because the adapter call touches views.
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						friendApplyService.addFriendApply(xhResult.returnResult);
						// Timeout and failure leave this flag false, so the next initElement tries
						// the fetch again.
						TaskUtil.isGetFriendApplyList = true;
						friendListAdapter.isNull();
					}
				});
			}

			@Override
			public void onNetworkTimeout(Context context) {
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
			}
		});
		task.executeRequest();
	}
	/****************************************http 获取 分组****************************************/
	/**
	 * 网络请求 获取用户好友和群组列表
	 */
	public void getChatUnifiedFromNetwork() {
		// Fetches friends and groups in one request; nothing is done on timeout or failure, so
		// TaskUtil.isGetFriendAndGroupList stays false and the next initElement retries.
		QueryMyChatListTask task = new QueryMyChatListTask(mActivity, mActivity,"同步中，请稍候...");
		task.setCallback(new RequestCallBack<QueryMyChatListResult>() {

			@Override
			public void onSuccess(final QueryMyChatListResult xhResult) {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						TaskUtil.isGetFriendAndGroupList = true;
						// Server lists are stored locally first, and each refresh method then
						// reads them back from the service instead of using the response directly.
						friendService.addFriend(xhResult.returnResult.friendFollowList);
						refreshFriendList();
						groupService.addGroup(xhResult.returnResult.groupList);
						refreshGroupList();
					}
				});
			}

			@Override
			public void onNetworkTimeout(Context context) {
				
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				
			}
		});
		task.executeRequest();
	}
	public void getFriendListFromNetwork() {
		QueryMyFollowListTask task = new QueryMyFollowListTask(mActivity, mActivity,"好友同步中，请稍候...");
		task.setCallback(new RequestCallBack<QueryMyFollowListResult>() {

			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(final QueryMyFollowListResult xhResult) {
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Sets a different flag from the one initElement checks.
						TaskUtil.isGetFriendList = true;
						friendService.addFriend(xhResult.returnResult);
						refreshFriendList();
					}
				});
			}

			@Override
			public void onNetworkTimeout(Context context) {
				
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				
			}
		});
		task.executeRequest();
	}
	/****************************************刷新各个lv_item****************************************/
	/**
	 * 刷新历史记录列表
	 */
	public  void refreshConversationList() {
		// Cleared and refilled in place because conversationListAdapter holds this same list
		// object.
		conversationList.clear();
		conversationList.addAll(chatMsgService.queryConversationList(GlobalValue
				.ins().getUser().getUnionCode(), conversationTypeList));
		conversationListAdapter.notifyDataSetChanged();
		// Both steps run after the reload because they read the new conversationList.
		initConversationUnreadCount();
		initNoMessageView();
	}
	
	/**
	 * 初始化会话未读数
	 */
	public void initConversationUnreadCount() {
		// Reset before summing so repeated calls do not add up. Example: unread counts 2, 0 and 3
		// give 5, which shows the dot; all zero leaves it INVISIBLE, keeping its layout space.
		conversationUnreadCount = 0;
		if (conversationList!=null) {
			for (ChatConversation chatConversation : conversationList) {
    			conversationUnreadCount +=chatConversation.getUnreadMessageCount();
			}
		}
		if (conversationUnreadCount>0) {
			iv_tip_item_1.setVisibility(View.VISIBLE);
		}else {
			iv_tip_item_1.setVisibility(View.INVISIBLE);
		}
		
	}
	/**
	 * 刷新 好友列表
	 */
	public  void refreshFriendList() {
		// Unlike the other lists, this field is replaced by the query result, and the adapter
		// receives the new list through dataChanged.
		friendList= friendService.queryFriendList() ;
		// Called after the reload so the empty-conversation prompt reflects the current friend
		// count.
		initNoMessageView();
		if (friendList.size()<1) {
			list_null1.setVisibility(View.VISIBLE);
		}else {
			list_null1.setVisibility(View.GONE);
		}
		friendListAdapter.dataChanged(friendList);
	}
	/**
	 * 刷新群列表
	 */
	public void refreshGroupList() {
		// Refilled in place because groupListAdapter holds this same list object.
		groupList.clear();
		groupList.addAll(groupService.queryAllGroup());
		groupListAdapter.notifyDataSetChanged();
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		if (v.getId()==iv_add_item2.getId()) {
			Intent intent = new Intent(mActivity, AddFriendActivity.class);
			startActivity(intent);
		}
		
	}


	/**
     * 刷新视图
     * 
     * @param value
     *            参数值
     */
    @Override
    protected void refreshView(String value) {
        // Host commands are matched by exact string; any other value does nothing.
        if ("2_friends_from_net".equals(value)) {
        	getFriendListFromNetwork();
		}else if ("2_friends".equals(value)) {
        	refreshFriendList();
		}else if ("2_conversations".equals(value)) {
			refreshConversationList();
		}else if ("2_new_friend_apply".equals(value)) {
			setHasNewFriendApply();
		}else if ("2_clear_new_friend_apply".equals(value)) {
			clearHasNewFriendApply();
		}
        
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Letter-strip touch handler that acts only on the friends tab (index 1). On other tabs it
	 * returns false, so the touch is not consumed.
	 */
	private class LetterTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = false;
			if(currentIndex == 1){
				
				//计算显示字母位置 只获取一次 坐标值获取失败解决！
				if (!isGetLetter2Location) {
					// Set before measuring, so the bounds are taken once; let2_bottom minus
					// let2_top equals the strip height.
					isGetLetter2Location = true;
					
					int[] location = new int[] { 0, 0 };
					ll_letter2.getLocationInWindow(location);
					let2_left = location[0];
					let2_top = location[1];
					
					let2_right = let2_left + ll_letter2.getWidth();
					let2_bottom = let2_top + ll_letter2.getHeight();
				}
				int action = event.getAction();
				// Down and move show the letter and hide the empty placeholder. Any other action,
				// such as up or cancel, hides the letter and shows the placeholder again only if
				// there are no friends.
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					showLetter(event);
					list_null1.setVisibility(View.INVISIBLE);
					break;
				case MotionEvent.ACTION_MOVE:
					showLetter(event);
					list_null1.setVisibility(View.INVISIBLE);
					break;
				default:
					hideLetter();
					if(friendList.size()<1){
						list_null1.setVisibility(View.VISIBLE);
					}
					break;
				}
				
				flag = true;
			}
			return flag;
		}
		
		/**
		 * 显示实时的首字母显示并且滚动到以这个字母开头的位置
		 * @param event
		 */
		public void showLetter(MotionEvent event){
			isOnLetter = true;
		    ll_letter2.setBackgroundResource(R.drawable.bg_letter_selected);
		    
		    for (int i = 0; i < 27; i++) {
				// Each of the 27 slots gets an equal share of the strip height. Example: a height
				// of 540 gives 20 px slots, so a touch at y 65 falls in slot 3 (60 < 65 < 80). A y
				// on an exact boundary such as 60 matches no slot, because both comparisons are
				// strict.
				float item_h = (let2_bottom-let2_top+0f)/27f;
				if(item_h*i<event.getY() && item_h*(i+1)>event.getY()){
					String selectedLetter = LetterUtil.getLetter(i);
					tv_selected_letter2.setText(selectedLetter);
					tv_selected_letter2.setVisibility(View.VISIBLE);
					// A result of -1 means no friend is listed under that letter, and the list is
					// not scrolled.
					int lastFirstVisiblePosition = friendListAdapter.getPosition(selectedLetter);
					if(lastFirstVisiblePosition != -1){
					    lv_itemViews.get(1).setSelection(lastFirstVisiblePosition);
					}
				    break;
				}
			}
		}
		
		/**
		 * 隐藏 实时显示的firstLetter 用户touch结束后
		 */
		public void hideLetter(){
			// Undoes what showLetter set: restores the strip's background and clears and hides the
			// floating letter.
			ll_letter2.setBackgroundResource(R.drawable.bg_letter_noselected);
			tv_selected_letter2.setText("");
			tv_selected_letter2.setVisibility(View.GONE);
			isOnLetter=false;
		}
		
	}

}
