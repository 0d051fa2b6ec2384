/*
 * Builds the request that links an account to a QQ or WeChat login. The constructor stores the
 * ids, maps the sharing platform name to a short code, then calls init to assemble the parameters
 * and pass them to setRequestParams.
 */
package com.xh.teacher.http;

import android.app.Activity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.StringUtil;
import com.xh.teacher.model.AccountThirdBindResult;
import com.xh.teacher.util.GlobalValue;

public class AccountThirdBindTask extends BaseTask<AccountThirdBindResult> {
	
	private String accountId;	//用户Id
	private String openId;	//qq,微信openId
	/**
	 * Holds "qq" or "wx" as mapped in the constructor, and stays null when the given type matches
	 * neither platform name.
	 */
	private String type;   //qq、wx
	
	public AccountThirdBindTask(Activity context, LogoutListener logoutListener,String openId, String accountId, String type){
		super(context, logoutListener);
		this.openId = openId;
		this.accountId = accountId;
		
		 if(QQ.NAME.equals(type)){
	    	  this.type = "qq";
	      }else if(Wechat.NAME.equals(type)){
	    	  this.type = "wx";
	      }
		
		// Runs last so that init reads the fields already assigned above.
		init();
	}
	
	private void init(){
		XhRequestParams params = new XhRequestParams("http://api.school.example/jx/api/accountThirdBind", AccountThirdBindResult.class);
		params.addParams("accountId", accountId);
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("openId", openId);
		params.addParams("type", type);
		params.addParams("deviceId", StringUtil.getAndroidId(context));
		params.addParams("clientType", "2");
		setRequestParams(params);
	}

}
