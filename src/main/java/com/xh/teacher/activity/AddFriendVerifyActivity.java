/*
 * Sends a friend request with a verification message to the friend held in GlobalValue, and closes
 * at once if none is set. The message box starts as "我是" plus the current user's nickname. If the
 * response's relation marks the two as already friends, the friend is saved locally and a
 * broadcast asks the friend list to reload. Otherwise the activity returns
 * ADD_FRIEND_APPLY_SUCCESS as its result.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.bean.Friend;
import com.xh.teacher.http.SendFriendApplyTask;
import com.xh.teacher.model.SendFriendApplyResult;
import com.xh.teacher.service.IFriendService;
import com.xh.teacher.service.impl.FriendServiceImpl;
import com.xh.teacher.util.BinaryComputeUtil;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

/**
 * 添加好友验证页面
 */
public class AddFriendVerifyActivity extends AbstractActivity implements View.OnClickListener{
	
	private Button btn_finish;
	
	/*验证内容*/
	private EditText et_name;
	
	private Friend friend;
	
	/*当前上下文*/
	private AbstractActivity mActivity;
	
	/*好友接口*/
	private IFriendService friendService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_verify);
		initElement();
	}
	
	private void initElement(){
		mActivity = this;
		// Set by the previous screen. When it is null, finish is called and no view or service is
		// set up.
		friend = GlobalValue.ins().getFriend();
		if(friend == null){
			finish();
		}else{
			friendService = new FriendServiceImpl(mActivity);
			btn_finish = (Button)this.findViewById(R.id.btn_finish);
			btn_finish.setOnClickListener(this);
			
			et_name = (EditText)this.findViewById(R.id.et_name);
			et_name.setText("我是" + GlobalValue.ins().getUser().getNickName());
		}
	}
	
	/**
	 * 发送好友申请验证
	 */
	private void sendFriendApply(){
		// Sends whatever the message box holds at click time, including any edits to the default
		// text.
		SendFriendApplyTask task = new SendFriendApplyTask(mActivity, this, null, friend.getId(), "op1", et_name.getText().toString());
		task.setCallback(new RequestCallBack<SendFriendApplyResult>() {
			
			@Override
			public void onSuccess(final SendFriendApplyResult xhResult) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						//service请求已经拿到完整好友信息的处理
						Friend friends = new Friend(xhResult.returnResult);
						// The relation value from the response decides the branch. The broadcast
						// action string must match the receiver that reloads the friend list. The
						// activity finishes in both branches.
						if (BinaryComputeUtil.isFriend(friends.getRelation())) {
							//更新到数据库
							friendService.save(friends);
							
							// 通知更新好友列表
							Intent in_con = new Intent();
							in_con.setAction("refresh_friend_list_from_database");
							mActivity.sendBroadcast(in_con);
						}else{						
							//发送申请成功
							setResult(Config.Result.ADD_FRIEND_APPLY_SUCCESS);
						}
						mActivity.finish();
					}
				});
			}
		});
		task.executeRequest();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == btn_finish.getId()){
			sendFriendApply();
		}
	}
}
