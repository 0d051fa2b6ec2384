/*
 * Builds the request that unbinds a QQ or WeChat login from an account. The constructor maps the
 * ShareSDK platform name to a type code and calls init. init then sends the caller's account id,
 * the token from GlobalValue, openId, the type, the device's Android id and a fixed clientType.
 */
package com.xh.teacher.http;

import android.app.Activity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.StringUtil;
import com.xh.teacher.model.ThirdUnbindResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 第三方解绑的Task
 */
public class ThirdUnbindTask extends BaseTask<ThirdUnbindResult>{

	private String openId;
	private String accountId;
	private String type;

    public ThirdUnbindTask(Activity context, LogoutListener listener, String openId,
                           String accountId, String type) {
        // This uses the two-argument BaseTask constructor, so no progress message is passed.
        super(context, listener);
        this.openId = openId;
        this.accountId = accountId;
        // The mapping is the same as in ThirdLoginTask: "qq" for QQ.NAME, "wx" for Wechat.NAME,
        // and null for any other name.
        if(QQ.NAME.equals(type)){
        	this.type = "qq";
        }else if(Wechat.NAME.equals(type)){
        	this.type = "wx";
        }
        init();
    }

    private void init() {
        String url = "http://school-api.example/jx/api/thirdUnbind";
        XhRequestParams params = new XhRequestParams(url, ThirdUnbindResult.class);
        // The account id comes from the caller, while the token is still read from GlobalValue.
        params.addParams("accountId", accountId);
		params.addParams("accountToken", GlobalValue.ins().getToken());
        params.addParams("openId", openId);
		params.addParams("type", type);
		params.addParams("deviceId", StringUtil.getAndroidId(context));
		params.addParams("clientType", "2");
        setRequestParams(params);
    }
    
}
