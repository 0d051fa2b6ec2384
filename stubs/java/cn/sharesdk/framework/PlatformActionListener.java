// Stand-in for ShareSDK (cn.sharesdk), a QQ/WeChat/Weibo sign-in service not served by any registry: only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Outcome of a Platform action (action is e.g. Platform.ACTION_USER_INFOR). */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
