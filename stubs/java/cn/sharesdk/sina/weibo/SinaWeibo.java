// Stand-in for ShareSDK (cn.sharesdk), a QQ/WeChat/Weibo sign-in service not served by any registry: only the members this app calls.
package cn.sharesdk.sina.weibo;

/** Names the SinaWeibo platform for ShareSDK.getPlatform. */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
