/*
 * Renders contact rows for a list, with a letter header that marks where each new pinyin initial
 * starts, and a status area that depends on whether the contact is registered and already a
 * friend. getView reuses row views through a ViewHolder stored in the view's tag. Pressing "add"
 * only hands the contact to the VerifyFriendListener given to the constructor, so the caller
 * decides what friend verification means.
 */
package com.xh.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.Contact;
import com.xh.teacher.listener.VerifyFriendListener;

import java.util.List;

public class ContactsAdapter extends ArrayAdapter<Contact> {

	/**
	 * The context and contact list are kept here, but the rows read items through
	 * ArrayAdapter.getItem, which uses the list passed to super.
	 */
	private Context context;
	private LayoutInflater inflater;

	private List<Contact> contactList;
	private VerifyFriendListener verifyFriendListener;

	public ContactsAdapter(Context context, int textViewResourceId, List<Contact> contactList,
			VerifyFriendListener verifyFriendListener) {
		super(context, textViewResourceId, contactList);
		this.context = context;
		this.contactList = contactList;
		this.verifyFriendListener = verifyFriendListener;
		
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its ViewHolder as its tag, so findViewById runs
		// only once per inflated row.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.adapter_contacts, null);
			
			viewHolder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phonenumber = (TextView) convertView.findViewById(R.id.tv_phonenumber);
			viewHolder.btn_add_friend = (Button) convertView.findViewById(R.id.btn_add_friend);
			viewHolder.tv_added = (TextView) convertView.findViewById(R.id.tv_added);
			viewHolder.tv_unregist = (TextView) convertView.findViewById(R.id.tv_unregist);
			
			convertView.setTag(viewHolder); // 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		final Contact contact = getItem(position);

		// The header letter is the first character of the pinyin name, so an empty pinyin name
		// makes substring throw.
		String pyname = contact.getPinyinName();
		String current = pyname.substring(0, 1);
		String previous = "";
		// Only the item directly above is compared, so grouping works only when contacts with the
		// same initial sit next to each other; for "zhang" then "zhao", the second row hides its
		// "Z" header.
		if (position != 0) {
			Contact c = getItem(position - 1);
			previous = c.getPinyinName().substring(0, 1);
		}
		// 字母和上一个字母相同时，隐藏TextView
		if (position != 0 && current.equals(previous)) {
			viewHolder.tv_letter.setVisibility(View.GONE);
		} else {
			viewHolder.tv_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_letter.setText(current.toUpperCase());
		}
		
		viewHolder.tv_name.setText(contact.getPhoneName());
		viewHolder.tv_phonenumber.setText(contact.getPhoneNumber());
		
		// All three status views are set in every branch, because a recycled row may still show
		// the status of the contact it held before.
		if ("0".equals(contact.getIsRegist())) { // 未注册，显示【注册】
			viewHolder.tv_unregist.setVisibility(View.VISIBLE); 
			viewHolder.btn_add_friend.setVisibility(View.GONE); 
			viewHolder.tv_added.setVisibility(View.GONE); 
		} else { // 已注册
			viewHolder.tv_unregist.setVisibility(View.GONE);
			if ("0".equals(contact.getIsFriend())) { // 未加好友，显示【添加】
				// The click listener is set only for registered non-friends; other rows hide the
				// button, so a stale listener left on a recycled row cannot be pressed.
				viewHolder.btn_add_friend.setVisibility(View.VISIBLE); 
				viewHolder.tv_added.setVisibility(View.GONE); 
				// 添加好友
				viewHolder.btn_add_friend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The contact is captured as final, so the click acts on this row's
						// contact even though the button object is shared through recycling.
						verifyFriendListener.VerifyFriend(contact);
					}
				});
			} else { // 已加好友，显示【已添加】
				viewHolder.btn_add_friend.setVisibility(View.GONE); 
				viewHolder.tv_added.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_letter;
		private TextView tv_name;
		private TextView tv_phonenumber;
		private Button btn_add_friend;
		private TextView tv_added;
		private TextView tv_unregist;
	}
}
