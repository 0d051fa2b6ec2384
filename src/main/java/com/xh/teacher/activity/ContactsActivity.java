/*
 * Shows the phone's address book in two parts: contacts whose isRegist is "0" fill the ListView
 * through McontactsAdapter, and every other contact gets a row in a header view with either an
 * add-friend button or an "added" label. On first window focus the device contacts are read with
 * ContactUtil, stored through the contact service, sorted and shown, and then a MobileContactsTask
 * sends the stored list to the server. When the server answers, the service merges the reply and
 * both parts are rebuilt from the service. Tapping add stores the target in GlobalValue and opens
 * AddFriendVerifyActivity, and a successful application closes this screen.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.StringUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.McontactsAdapter;
import com.xh.teacher.bean.Contact;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.http.MobileContactsTask;
import com.xh.teacher.model.MobileContactsResult;
import com.xh.teacher.service.IContactService;
import com.xh.teacher.service.impl.ContactServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.ContactUtil;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends AbstractActivity implements View.OnClickListener {

	private static final int REQ_ADDFRIEND_VERIFY = 1;

	/**
	 * Self reference used inside the anonymous listeners and callbacks.
	 */
	private ContactsActivity mActivity;

	private ListView lv_contacts;
	private McontactsAdapter adapter;
	/**
	 * Ordered rows given to the adapter; initContactList refills this same list object in place.
	 */
	private List<Contact> contactList = new ArrayList<Contact>();
	/**
	 * Contacts whose isRegist is "0", before they are ordered by first letter.
	 */
	private List<Contact> mContactList = new ArrayList<Contact>();

	private LayoutInflater inflater;

	/**
	 * Header container that initHeadView fills; it is attached to the ListView once, in
	 * onWindowFocusChanged.
	 */
	private LinearLayout ll_head;
	// 存中未注册用户的容器
	private List<Contact> noRegistList = new ArrayList<Contact>();

	private IContactService contactService;

	/**
	 * Last list read from the contact service; getContactFromNetwork sends this list to the
	 * server.
	 */
	private List<Contact> list;

	/**
	 * Makes onWindowFocusChanged load the phone contacts and set up the list only once, whatever
	 * the focus value.
	 */
	private boolean isGetContactFromPhone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		initElement();
	}

	/**
	 * 初始化
	 */
	private void initElement() {
		mActivity = this;
		contactService = new ContactServiceImpl(mActivity);

		lv_contacts = (ListView) findViewById(R.id.lv_contacts);

		inflater = LayoutInflater.from(this);

		// The header layout is inflated without a parent, and only its ll_head child is kept for
		// use as the ListView header.
		ll_head = (LinearLayout) inflater.inflate(R.layout.item_head_contact, null).findViewById(R.id.ll_head);
	}

	/**
	 * 初始化头布局
	 */
	private void initHeadView() {
		// Cleared first because initContactList calls this repeatedly while it fills noRegistList,
		// so each call redraws every row collected so far.
		ll_head.removeAllViews();
		for (int i = 0; i < noRegistList.size(); i++) {
			ViewHolder viewHolder = new ViewHolder();
			final Contact contact = noRegistList.get(i);
			View views = LayoutInflater.from(this).inflate(R.layout.adapter_head_contacts, ll_head, false);
			viewHolder.tv_name = (TextView) views.findViewById(R.id.tv_name);
			viewHolder.tv_phonenumber = (TextView) views.findViewById(R.id.tv_phonenumber);
			viewHolder.btn_add_friend = (Button) views.findViewById(R.id.btn_add_friend);
			viewHolder.tv_added = (TextView) views.findViewById(R.id.tv_added);
			// An isFriend value of "0" shows the add button wired to this contact; any other value
			// shows the "added" label instead.
			if ("0".equals(contact.getIsFriend())) {
				viewHolder.btn_add_friend.setVisibility(View.VISIBLE);
				viewHolder.btn_add_friend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.gotoVerifyFriend(contact);
					}
				});
			} else {
				viewHolder.tv_added.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_name.setText(contact.getPhoneName());
			viewHolder.tv_phonenumber.setText(contact.getPhoneNumber());
			ll_head.addView(views);
		}
	}

	/**
	 * 从网络获取通讯录数据
	 */
	private void getContactFromNetwork() {
		// Sends the list read by the last initContactList call, so that call must come first.
		MobileContactsTask task = new MobileContactsTask(mActivity, mActivity, "正在搜索朋友信息，请稍后...", list);
		task.setCallback(new RequestCallBack<MobileContactsResult>() {

			@Override
			public void onSuccess(final MobileContactsResult xhResult) {
				// The service update and adapter refresh are run on the UI thread because they
				// touch the list view.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						contactService.dealWith(xhResult.returnResult);
						refreshContactList();
					}
				});
			}

			@Override
			public void onNetworkTimeout(Context ctx) {
			}

			@Override
			public void onFail(Context ctx, XhResult xhResult) {
			}
		});
		task.executeRequest();
	}

	/**
	 * Passes the contact's account id to AddFriendVerifyActivity through the GlobalValue singleton
	 * rather than the intent; onActivityResult clears it again.
	 */
	public void gotoVerifyFriend(Contact con) {
		Friend friend = new Friend();
		friend.setId(con.getAccountId());
		GlobalValue.ins().setFriend(friend);
		Intent intent = new Intent(mActivity, AddFriendVerifyActivity.class);
		mActivity.startActivityForResult(intent, REQ_ADDFRIEND_VERIFY);
	}

	/**
	 * 刷新通讯录中的好友列表
	 */
	private void refreshContactList() {
		initContactList();
		adapter.dataChanged(contactList);
	}

	/**
	 * 初始化通讯录列表信息
	 */
	public void initContactList() {
		// Reads the whole stored list from the service, so each call rebuilds every part from
		// scratch.
		list = contactService.getContactList();

		List<Contact> noLetterlist = new ArrayList<Contact>();
		mContactList.clear();
		noRegistList.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIsRegist().equals("0")) {
				mContactList.add(list.get(i));
				LogUtil.i(i + list.get(i).getPhoneName());
			} else {
				noRegistList.add(list.get(i));
				initHeadView();
			}
		}
		contactList.clear();

		// Contacts whose pinyin name starts with a character that StringUtil.isCract accepts come
		// first, and the rest are appended after them, each group keeping the service's order.
		for (Contact contact : mContactList) {
			String firstLetter = contact.getPinyinName().substring(0, 1);
			boolean isCract = StringUtil.isCract(firstLetter);
			if (isCract) {
				contactList.add(contact);
			} else {
				noLetterlist.add(contact);
			}
		}

		for (Contact contact : noLetterlist) {
			contactList.add(contact);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The shared friend is cleared on any result for this request; only
		// ADD_FRIEND_APPLY_SUCCESS also closes this screen.
		if (requestCode == REQ_ADDFRIEND_VERIFY) {
			GlobalValue.ins().setFriend(null);
			if (resultCode == Config.Result.ADD_FRIEND_APPLY_SUCCESS) {
				mActivity.finish();
			}
		}
	}

	/** 用于优化ListView */
	public static class ViewHolder {
		private TextView tv_name; // 人名
		private TextView tv_phonenumber; // 电话号码
		private Button btn_add_friend; // 添加按钮
		private TextView tv_added; // 已经是好友
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!isGetContactFromPhone) {
			isGetContactFromPhone = true;

			List<Contact> tempContactList = ContactUtil.getContacts(mActivity);
			contactService.addContactList(tempContactList);

			initContactList();
			// The adapter is created before the network task starts because the task's success
			// callback calls adapter.dataChanged.
			adapter = new McontactsAdapter(mActivity, contactList);
			getContactFromNetwork();

			// The header is added before setAdapter, which older ListView versions require.
			lv_contacts.addHeaderView(ll_head);
			lv_contacts.setAdapter(adapter);
		}
	}

}
