/*
 * Finds another account to befriend in one of three ways: typing an account name and pressing the
 * keyboard search key, scanning a QR code with CaptureActivity, or opening ContactsActivity. A
 * name search runs FindAccountTask, puts the found friend into GlobalValue and opens
 * FriendInfoActivity. A scan result is parsed into a Qrcode and handed to QrcodeDealUtil. That
 * utility treats account codes and all other types differently.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.bean.Qrcode;
import com.xh.common.constant.QrcodeConstant;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.http.FindAccountTask;
import com.xh.teacher.model.FindAccountResult;
import com.xh.teacher.model.FriendBaseResult;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.QrcodeDealUtil;
import com.xh.teacher.widget.CustomLinearLayout;
import com.zxing.activity.CaptureActivity;

/**
 * 添加好友页面 
 */
public class AddFriendActivity extends AbstractActivity implements TextView.OnEditorActionListener,View.OnClickListener{
	
	/**
	 * Request code for the scanner, checked in onActivityResult together with RESULT_OK.
	 */
	private static final int REQ_ADDFRIEND_QCODE = 1 ;
	
	/*外层容器*/
	private CustomLinearLayout ll_root;
	/*通过二维码添加*/
	private LinearLayout ll_add_scan ;
	/*通过手机添加*/
	private LinearLayout ll_add_mobile ;
	/*登录帐号*/
	private EditText et_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		
		initElement();
	}
	
	private void initElement(){
		ll_root = (CustomLinearLayout)this.findViewById(R.id.ll_root);
		ll_add_scan = (LinearLayout)this.findViewById(R.id.ll_add_scan);
		ll_add_scan.setOnClickListener(this);
		ll_add_mobile = (LinearLayout)this.findViewById(R.id.ll_add_mobile);
		ll_add_mobile.setOnClickListener(this);
		
		et_name = (EditText)this.findViewById(R.id.et_name);
		et_name.setOnEditorActionListener(this);
		// When the soft keyboard closes, the name field drops focus and selection. Nothing happens
		// when it opens.
		ll_root.setOnSoftKeyboardListener(new CustomLinearLayout.OnSoftKeyboardListener() {
			
			@Override
			public void onShown() {
			}
			
			@Override
			public void onHidden() {
				et_name.clearFocus();
				et_name.setSelected(false);
			}
		});
	}
	
	/* (non-Javadoc)
	 * 输入法点击搜索后的事件
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		 // Only the search action triggers a lookup, yet true is returned for every action, so the
		 // event always counts as handled.
		 if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			 //收起输入法
			 hideSoftInput(et_name.getWindowToken());
			 findAccount();
        }
		return true;
	}
	
	
	/**
	 * 根据账号查找好友
	 */
	private void findAccount(){
		// The name is trimmed, and an empty name sends no request and shows no message.
		String username = et_name.getText().toString().trim();
		if(!TextUtils.isEmpty(username)){
			FindAccountTask findAccountTask = new FindAccountTask(mActivity, this, "搜索中......", username);
			findAccountTask.setCallback(new RequestCallBack<FindAccountResult>() {
				@Override
				public void onSuccess(final FindAccountResult xhResult) {
					// On success the code switches to the UI thread before opening the next
					// screen. Failure and timeout have empty bodies, so those outcomes take no
					// action here.
					runOnUiThread(new Runnable() { 
						@Override
						public void run() {
							gotoFriendInfo(xhResult);
						}
					});
				}
				@Override
				public void onFail(Context context, XhResult xhResult) {
				}
				@Override
				public void onNetworkTimeout(Context context) {
				}
			});
			findAccountTask.executeRequest();
		}
	}
	
	/**
	 * 跳转到好友详情界面
	 * @param xhResult
	 */
	private void gotoFriendInfo(FriendBaseResult xhResult){
		// The friend is passed through this global rather than the intent, so it must be set
		// before startActivity.
		GlobalValue.ins().setFriend(new Friend(xhResult.returnResult));
		
		Intent intent = new Intent(mActivity, FriendInfoActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 处理结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_ADDFRIEND_QCODE && resultCode == Activity.RESULT_OK){
			// The "result" extra holds the raw scanned text. data is used without a null check.
			String info = data.getExtras().getString("result");
			Qrcode qrcode = XxsgUtil.analyticQrcode(info);
			// Account codes open the account's info through QrcodeDealUtil. Every other type goes
			// to its invalid-code handling.
			if(QrcodeConstant.Type.ACCOUNT.equals(qrcode.getType())){
				QrcodeDealUtil.gotoAccoutInfo(mActivity,mActivity, qrcode, null);
			}else{
				 QrcodeDealUtil.gotoInvalidInfo(mActivity, qrcode);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Matches on the views' own ids. The scanner receives the add-friend title through the
		// "title_top" extra.
		if(v.getId() == ll_add_scan.getId()){
			Intent openCameraIntent = new Intent(this,CaptureActivity.class);
			openCameraIntent.putExtra("title_top", mActivity.getResources().getString(R.string.title_add_friend));
			startActivityForResult(openCameraIntent, REQ_ADDFRIEND_QCODE);
		}else if(v.getId() == ll_add_mobile.getId()){
			Intent contactIntent = new Intent(this,ContactsActivity.class);
			startActivity(contactIntent);
		}
	}
}
