/*
 * Builds a contacts list in three parts. A fixed first row opens friend applications or the
 * add-friend screen. Friends follow, grouped under initial-letter headers, and a '#' group at the
 * end holds friends whose pinyin name is empty or whose first character fails StringUtil.isCract.
 * initBeanData flattens this into mBeanList and records each header's index in beanMap; getView
 * builds one view per position, caches it in viewMap and ignores convertView. dataChanged clears
 * the cache before rebuilding, and the two tip methods toggle the icon on the cached first row.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.StringUtil;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.AddFriendActivity;
import com.xh.teacher.activity.FriendApplyListActivity;
import com.xh.teacher.activity.FriendInfoActivity;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.bean.FriendApply;
import com.xh.teacher.service.IChatMsgService;
import com.xh.teacher.service.IFriendApplyService;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.service.impl.ChatMsgServiceImpl;
import com.xh.teacher.service.impl.FriendApplyServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Flattened rows: index 0 is the new-friends entry, followed by letter headers and friend
	 * rows.
	 */
	private List<Bean> mBeanList;
	private Activity mActivity;
	/**
	 * Maps a header letter, or "#", to that header's index in mBeanList.
	 */
	private Map<String, Integer> beanMap;
	/**
	 * Row views keyed by position; each is built once and reused until dataChanged clears the map.
	 */
	private Map<Integer, ViewHolder> viewMap;
	private BitmapUtils bitmapUtils;
	private IFriendApplyService friendApplyService;
	private IChatMsgService chatMsgService;
	/**
	 * Friends that get no letter header; they are appended under "#" after all lettered friends.
	 */
	private List<Friend> noFriendList;
	private List<FriendApply> mFriendApplyList;
	private SharedPreferenceService preferenceService;
	
	/**
	 * Reloads the application list that the new-friends click handler reads, so the handler opens
	 * the right screen after applications change.
	 */
	public void isNull() {
		mFriendApplyList = friendApplyService.queryFriendApplyList();
	}

	public FriendListAdapter(Activity activity, List<Friend> friendList) {
		mActivity = activity;
		beanMap = new HashMap<String, Integer>();
		mBeanList = new ArrayList<Bean>();
		noFriendList = new ArrayList<Friend>();
		inflater = LayoutInflater.from(activity);
		viewMap = new HashMap<Integer, FriendListAdapter.ViewHolder>();
		bitmapUtils = new BitmapUtils(mActivity);
		chatMsgService = new ChatMsgServiceImpl(mActivity);
		friendApplyService = new FriendApplyServiceImpl(mActivity);
		preferenceService = new SharedPreferenceService(mActivity);
		// Loaded before initBeanData so the first row's listener has a list to test.
		mFriendApplyList = friendApplyService.queryFriendApplyList();
		initBeanData(friendList);
	}

	public void initBeanData(List<Friend> friendList) {
		beanMap.clear();
		mBeanList.clear();
		noFriendList.clear();
		// The listener opens FriendApplyListActivity for a result when at least one application
		// exists and AddFriendActivity when the list is empty. While the list is null it does
		// nothing.
		mBeanList.add(new Bean("新朋友", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFriendApplyList != null) {
					if (mFriendApplyList.size() > 0) {
						Intent intent = new Intent(mActivity,
								FriendApplyListActivity.class);
						mActivity.startActivityForResult(intent,
								Config.Request.FRIEND_APPLY_LIST_ACTIVITY.intValue());
					} else {
						XxsgUtil.gotoActivity(mActivity,
								AddFriendActivity.class);
					}
				}
			}
		}));
		// count tracks the index of the last row added to mBeanList, starting at 0 for the
		// new-friends row. Example: friends "An", "Ao", "Bo" put the A header at 1, An at 2, Ao at
		// 3, the B header at 4 and Bo at 5, so beanMap holds A→1 and B→4.
		int count = 0;
		for (Friend friend : friendList) {
			if ((!TextUtils.isEmpty(friend.getPinyinName()))
					&& StringUtil.isCract(friend.getPinyinName()
							.substring(0, 1))) {
				String key = friend.getPinyinName().substring(0, 1);
				count++;
				// Only the first friend with a given initial creates a header, so the input is
				// expected in pinyin order. A letter that reappears after a different letter gets
				// no second header.
				if (!beanMap.containsKey(key)) {
					mBeanList.add(new Bean(key));
					beanMap.put(key, count);
					count++;
				}
				mBeanList.add(new Bean(friend));
			} else {
				noFriendList.add(friend);
			}
		}
		// The '#' header takes the next index after the last lettered row, and its friends follow
		// it.
		if (noFriendList.size() > 0) {
			count++;
			mBeanList.add(new Bean("#"));
			beanMap.put("#", count);
			for (Friend friend : noFriendList) {
				count++;
				mBeanList.add(new Bean(friend));
			}
		}
	}

	@Override
	public int getCount() {
		return mBeanList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the position itself rather than a row object.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only positions missing from viewMap are built. A cached position returns its existing
		// view, so text and visibility are set here once per position.
		if (!viewMap.containsKey(position)) {
			ViewHolder viewHoder = new ViewHolder();
			View view = inflater.inflate(R.layout.adapter_friend_list, null);
			viewHoder.convertView = view;
			viewHoder.ll_letter = (LinearLayout) view
					.findViewById(R.id.ll_letter);
			viewHoder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
			viewHoder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
			viewHoder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			viewHoder.iv_tip = (ImageView) view.findViewById(R.id.iv_tip);
			viewHoder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHoder.tv_line = (TextView) view.findViewById(R.id.tv_line);
			final Bean bean = mBeanList.get(position);
			// Position 0 is always the new-friends Bean. Its tip icon is shown only when the
			// stored preference flag is true, and it has no divider.
			if (position == 0) {
				viewHoder.ll_letter.setVisibility(View.GONE);
				viewHoder.ll_root.setVisibility(View.VISIBLE);
				viewHoder.iv_head.setImageDrawable(mActivity.getResources()
						.getDrawable(R.drawable.img_friend_head_add));
				viewHoder.tv_name.setText(bean.getNormalName());
				viewHoder.ll_root.setOnClickListener(bean.getClickListener());
				boolean isHasNewFriendApply = preferenceService.getBooleanMessage("xh_homeschool_teacher", "is_has_new_friend_apply", false);
				if (isHasNewFriendApply) {
					viewHoder.iv_tip.setVisibility(View.VISIBLE);
				}
				viewHoder.tv_line.setVisibility(View.GONE);
			} else {
				if (bean.getType() == Bean.ITEM_LETTER) {
					viewHoder.ll_letter.setVisibility(View.VISIBLE);
					viewHoder.ll_root.setVisibility(View.GONE);
					viewHoder.tv_letter.setText(bean.getLetter());
				} else if (bean.getType() == Bean.ITEM_FRIEND) {
					viewHoder.ll_letter.setVisibility(View.GONE);
					viewHoder.ll_root.setVisibility(View.VISIBLE);
					Friend friend = bean.getFriend();
					XhBitmapUtil.displayImage(bitmapUtils, viewHoder.iv_head, "http://teacher-server.example",
							friend.getImageLargePath());
					viewHoder.tv_name.setText(friend.getNickName());
					viewHoder.ll_root.setOnClickListener(bean
							.getClickListener());
				}
				// The divider is hidden when the next row has a different type, for example a
				// friend row followed by a header. The last row keeps its divider.
				if (position < mBeanList.size() - 1) {
					Bean bean2 = mBeanList.get(position + 1);
					if (bean2.getType() != bean.getType()) {
						viewHoder.tv_line.setVisibility(View.GONE);
					}
				}
			}
			viewMap.put(position, viewHoder);
		}
		return viewMap.get(position).convertView;
	}
	
	/**
	 * Works through the cached first-row holder, so it has an effect only after getView has built
	 * rows.
	 */
	public void setHasNewFriendApply() {
		if (viewMap.size() > 0) {
			viewMap.get(0).iv_tip.setVisibility(View.VISIBLE);
		}
	}
	
	public void clearHasNewFriendApply() {
		if (viewMap.size() > 0) {
			viewMap.get(0).iv_tip.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the header index for a letter or "#", or -1 when no friend falls under that key.
	 */
	public int getPosition(String key) {
		if (beanMap.containsKey(key)) {
			return beanMap.get(key);
		} else {
			return -1;
		}
	}

	/**
	 * The cache is cleared first; otherwise getView would keep returning views built for the old
	 * list.
	 */
	public void dataChanged(List<Friend> friendList) {
		viewMap.clear();
		initBeanData(friendList);
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		private ImageView iv_head;
		private ImageView iv_tip;
		private TextView tv_name;
		private TextView tv_letter;
		private LinearLayout ll_letter;
		private LinearLayout ll_root;
		private TextView tv_line;
		private View convertView;
	}

	/**
	 * Non-static so the friend-row listener can use the adapter's activity. The type decides which
	 * of letter, normalName and mFriend is set.
	 */
	public class Bean {
		public static final int ITEM_FRIEND = 1;
		public static final int ITEM_LETTER = 2;
		public static final int ITEM_NORMAL = 0;
		private int type;
		private String letter;
		private String normalName;
		private Friend mFriend;
		private View.OnClickListener clickListener;

		public Bean(String normalName, View.OnClickListener clickListener) {
			type = ITEM_NORMAL;
			this.normalName = normalName;
			this.clickListener = clickListener;
		}

		public Bean(Friend friend) {
			type = ITEM_FRIEND;
			this.mFriend = friend;
			// Stores the friend in GlobalValue before starting FriendInfoActivity, which is
			// started without extras.
			clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GlobalValue.ins().setFriend(mFriend);
					Intent intent = new Intent(mActivity, FriendInfoActivity.class);
					mActivity.startActivity(intent);
				}
			};
		}

		public Bean(String letter) {
			type = ITEM_LETTER;
			this.letter = letter;
		}

		public Friend getFriend() {
			return mFriend;
		}

		public void setFriend(Friend friend) {
			this.mFriend = friend;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getNormalName() {
			return normalName;
		}

		public void setNormalName(String normalName) {
			this.normalName = normalName;
		}

		public String getLetter() {
			return letter;
		}

		public void setLetter(String letter) {
			this.letter = letter;
		}

		public View.OnClickListener getClickListener() {
			return clickListener;
		}

		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}
	}
}
