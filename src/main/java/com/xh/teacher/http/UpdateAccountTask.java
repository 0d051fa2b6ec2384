/*
 * Sends account profile changes taken from a User bean. The constructor keeps the bean and calls
 * init, which adds the current account id, the token and a fixed clientType. Only the name fields
 * that are set on the bean are added.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.bean.User;
import com.xh.teacher.model.UpdateAccountResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 更新用户信息的Task
 */
public class UpdateAccountTask extends BaseTask<UpdateAccountResult>{

	private User user;

    public UpdateAccountTask(Activity context, LogoutListener listener, User user) {
        super(context, listener);
        this.user = user;
        init();
    }

    private void init() {
		String url = "http://school-api.example/jx/api/updateAccount";
		XhRequestParams params = new XhRequestParams(url, UpdateAccountResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("clientType", "2");
		// Each name field is sent only when it is non-null; an empty string still counts as set
		// and is sent. For example, a User with only a nickname yields accountId, accountToken,
		// clientType and nickname.
		if(user.getName()!=null){
			// getName is sent under the key username.
			params.addParams("username", user.getName());
		}
		if(user.getNickName()!=null){
			params.addParams("nickname", user.getNickName());
		}
		if(user.getRealName()!=null){
			params.addParams("realname", user.getRealName());
		}
    	setRequestParams(params);
    }
    
}
