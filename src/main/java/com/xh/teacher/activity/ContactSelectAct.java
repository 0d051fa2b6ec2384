/*
 * Lists the phone's contacts grouped by first letter, with a sidebar letter index for jumping, and
 * returns the chosen ones to the caller. Views are injected by xUtils, then the "is_select_more"
 * extra decides whether the save button shows. Contacts are loaded, sorted and bound on the first
 * window focus. Touching the sidebar shows the touched letter and scrolls to its group; saving
 * returns the checked contacts as a parcelable list with RESULT_OK.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.xh.common.bean.PhoneContact;
import com.xh.common.util.PhoneContactUtil;
import com.xh.common.widget.Sidebar;
import com.xh.teacher.R;
import com.xh.teacher.adapter.ContactSelectAdapter;
import com.xh.teacher.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactSelectAct extends AbstractActivity{
	
	@ViewInject(R.id.sidebar)
	private Sidebar sidebar;
	@ViewInject(R.id.tv_letter)
	private TextView tv_letter;
	@ViewInject(R.id.lv_contact)
	private ListView lv_contact;
	@ViewInject(R.id.btn_save)
	private Button btn_save;
	private List<PhoneContact> contactList;
	private ContactSelectAdapter adapter;
	private boolean isInitData = false;
	private boolean isSelectMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact_select);
		// Injection must come before initElement, which uses the injected btn_save.
		ViewUtils.inject(mActivity);
		initElement();
	}

	private void initElement() {
		isSelectMore = getIntent().getBooleanExtra("is_select_more", false);
		if(!isSelectMore) {
			btn_save.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Contacts are read and sorted only on the first focus.
			if (!isInitData) {
				isInitData = true;
				contactList = PhoneContactUtil.getContacts(mActivity);
				// Groups sort by first letter with "#" always last, then by pinyin name inside a
				// group; "B" precedes "#", and two "Z" names compare by pinyin.
				Collections.sort(contactList,new Comparator<PhoneContact>() {
					@Override
					public int compare(PhoneContact lhs, PhoneContact rhs) {
						if (!lhs.getFirstLetter().equals(rhs.getFirstLetter())) {
							if (lhs.getFirstLetter().equals("#")) {
								return 1;
							} else if (rhs.getFirstLetter().equals("#")) {
								return -1;
							} else {
								return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
							}
						}
						return lhs.getPinyinName().compareTo(rhs.getPinyinName());
					}
				});
				
				adapter = new ContactSelectAdapter(this,1,contactList,isSelectMore);
				lv_contact.setAdapter(adapter);
			}
		}
	}
	
	// 设置字母显示
	private void setLetterTextAndscroll(MotionEvent event){
		String headerString = sidebar.getSection(event.getY());
		tv_letter.setText(headerString);
		// Sections are scanned from the end; the first equal to the touched letter moves the list
		// to that section's start, and no match leaves the list where it is.
		String[] adapterSections = (String[]) adapter.getSections();

		// 增加异常处理
		try {
			// Errors during the lookup are logged rather than thrown.
			for (int i = adapterSections.length - 1; i > -1; i--) {
				if (adapterSections[i].equals(headerString)) {
					lv_contact.setSelection(adapter.getPositionForSection(i));
					break;
				}
			}
		}catch(Exception e){
			LogUtil.e(e.getMessage());
		}
	}
	
	@OnTouch(R.id.sidebar)
	public boolean onTouchEvent(View v, MotionEvent event) {
		// Down shows the letter and highlights the sidebar, move keeps scrolling, up or cancel
		// hides and restores it, and other actions go to the activity's own handler.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setLetterTextAndscroll(event);
			tv_letter.setVisibility(View.VISIBLE);
			sidebar.setBackgroundResource(R.color.half_transparent);
			sidebar.setTextColorResource(R.color.white);
			break;
			
		case MotionEvent.ACTION_MOVE:
			setLetterTextAndscroll(event);
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tv_letter.setVisibility(View.INVISIBLE);
			sidebar.setBackgroundResource(R.color.transparent);
			sidebar.setTextColor(Color.parseColor("#8C8C8C"));
			break;

		default:
			return super.onTouchEvent(event);
		}
		
		// Consumes the handled actions so the sidebar keeps receiving the gesture.
		return true;
	}
	
	@OnClick(R.id.btn_save)
	public void onClick(View v) {
		if(v.getId() == btn_save.getId()) {
			overSelect();
		}
	}
	
	/**
	 * 选择完成
	 */
	public void overSelect(){
		// The adapter's checked contacts become the result under "select_phone_contact_list".
		ArrayList<PhoneContact> selectedList = adapter.getCheckedItem();
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("select_phone_contact_list", selectedList);
		setResult(RESULT_OK,intent);
		finish();
	}
}
