/*
 * Builds the third-party login request. The constructor converts a ShareSDK platform name into a
 * short type code, then init sends openId, nickname, that code, the device's Android id and a
 * fixed clientType. No account id or token is sent, and GlobalValue is not used.
 */
package com.xh.teacher.http;

import android.app.Activity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.StringUtil;
import com.xh.teacher.model.ThirdLoginResult;

/**
 * 第三方登录的Task
 */
public class ThirdLoginTask extends BaseTask<ThirdLoginResult>{

	private String openId;
	private String nickname;
	private String type;

    public ThirdLoginTask(Activity context, LogoutListener listener,
                          String progressMessage, String openId, String nickname,
                          String type) {
        super(context, listener, progressMessage);
        this.openId = openId;
        this.nickname = nickname;
        // QQ.NAME maps to "qq" and Wechat.NAME maps to "wx". Any other platform name leaves type
        // null, which init still adds.
        if(QQ.NAME.equals(type)){
        	this.type = "qq";
        }else if(Wechat.NAME.equals(type)){
        	this.type = "wx";
        }
        init();
    }

    private void init() {
        String url = "http://school-api.example/jx/api/thirdLogin";
        XhRequestParams params = new XhRequestParams(url, ThirdLoginResult.class);
        params.addParams("openId", openId);
		params.addParams("nickname", nickname);
		params.addParams("type", type);
		// context is not declared in this class, so it comes from BaseTask;
		// StringUtil.getAndroidId receives it to produce the deviceId value.
		params.addParams("deviceId", StringUtil.getAndroidId(context));
		params.addParams("clientType", "2");
        setRequestParams(params);
    }
    
}
