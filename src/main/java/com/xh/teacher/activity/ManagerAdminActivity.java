/*
 * Shows the current user's administrator list and lets them invite more through a contact picker.
 * The list is fetched only on the first window focus and fetched again after each successful
 * invite. The invite request joins the chosen contacts' phone numbers, separated by commas.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.bean.PhoneContact;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.adapter.ManagerAdminAdapter;
import com.xh.teacher.bean.Manager;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.InviteManagerTask;
import com.xh.teacher.http.ManagerListTask;
import com.xh.teacher.model.InviteManagerResult;
import com.xh.teacher.model.ManagerListResult;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 此活动用于管理员管理
 */
public class ManagerAdminActivity extends AbstractActivity {

	/**
	 * Matched in onActivityResult to recognise the contact picker's result.
	 */
	private static final int REQ_INVITE_ADMIN = 1;
	
	/**
	 * Makes sure the first fetch runs only once, on the first focus gain.
	 */
	private boolean isInitData = false;
	
	@ViewInject(R.id.btn_invite)
	private Button btn_invite;//邀请管理员
	@ViewInject(R.id.lv_administrators)
	private ListView lv_administrators;//管理员列表控件
	private ManagerAdminAdapter adminAdapter;
	
	private User user;
	private List<Manager> managerList;
	
	private IUserService userService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_manager_admin);
		ViewUtils.inject(mActivity);
		
		initElement();
	}
	
	/**
	 * 初始化此界面
	 */
	private void initElement(){
		user = GlobalValue.ins().getUser();
		// With no logged-in user the screen closes before any service or adapter is created.
		if(user == null){
			this.finish();
		}else{
			userService = new UserServiceImpl(mActivity);
			
			//创建空的管理员组
			managerList = new ArrayList<Manager>();
			// The adapter is built around managerList, so updates must change this same list in
			// place; assigning a new list would leave the adapter showing the old one.
			adminAdapter  = new ManagerAdminAdapter(mActivity,1,managerList);
			lv_administrators.setAdapter(adminAdapter);
		}
	}
	
	/**
	 * 获得管理员列表
	 */
	private void getManagerList(){
		ManagerListTask task = new ManagerListTask(mActivity,mActivity,"获取数据中...");
		task.setCallback(new RequestCallBack<ManagerListResult>() {

			@Override
			public void onSuccess(final ManagerListResult xhResult) {
				// The results are applied on the UI thread, because they change the list that
				// backs the adapter.
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						// The list is cleared and then refilled, so the screen shows the latest
						// server list rather than a growing one.
						List<Manager> temp = userService.dealWith(xhResult);
						
						managerList.clear();
						managerList.addAll(temp);
						
						adminAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		task.executeRequest();
	}
	
	/**
	 * 邀请管理员
	 */
	private void invite(List<PhoneContact> phoneContactlist){
		// Builds a list of numbers separated by commas, with none before the first; for example,
		// two contacts with numbers a and b give "a,b".
		StringBuffer idArr = new StringBuffer("");
		
		int i = 0;
		for(PhoneContact phone : phoneContactlist){
			if(i != 0){
				idArr.append(",");
			}
			idArr.append(phone.getPhoneNumber());
			i++;
		}
		
		InviteManagerTask task = new InviteManagerTask(mActivity,mActivity,"邀请中...",idArr.toString());
		task.setCallback(new RequestCallBack<InviteManagerResult>(){

			@Override
			public void onSuccess(InviteManagerResult xhResult) {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						// After a successful invite, the list is fetched from the server again
						// rather than the invited contacts being added locally.
						getManagerList();//获取班级管理员列表
					}
				});
			}
		});
		task.executeRequest();
	}
	
	//==========================================按钮监听对象==============================
	@OnClick({R.id.btn_invite})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite://邀请管理员
			Intent intent = new Intent(mActivity,ContactSelectAct.class);
			intent.putExtra("is_select_more", true);
			// The picker is asked to allow several contacts, which come back as the
			// "select_phone_contact_list" extra.
			startActivityForResult(intent, REQ_INVITE_ADMIN);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQ_INVITE_ADMIN && resultCode == RESULT_OK){//邀请管理员
			ArrayList<PhoneContact> contactList = data.getParcelableArrayListExtra("select_phone_contact_list");
			
			// A null or empty selection sends no request.
			if(contactList != null && contactList.size() > 0){//邀请管理员
				invite(contactList);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// The first fetch waits for window focus rather than running in onCreate, and the flag
		// stops later focus gains from fetching again.
		if(hasFocus == true && isInitData == false){//若焦点调回界面且没有初始化数据
			isInitData = true;
			
			getManagerList();//获取班级管理员列表
		}
	}
}
