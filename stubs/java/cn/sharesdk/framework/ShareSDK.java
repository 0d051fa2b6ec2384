// Stand-in for ShareSDK (cn.sharesdk), a QQ/WeChat/Weibo sign-in service not served by any registry: only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Entry point: gives the Platform of a name; who can sign in there is set with setTestAccount. */
public class ShareSDK {
	private static final Map<String, String[]> ACCOUNTS = new HashMap<String, String[]>();

	/** Nothing to set up: no app keys are needed here. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}

	/** The account that signs in on the platform (e.g. QQ.NAME) from now on; a null userId means nobody does. */
	public static synchronized void setTestAccount(String platformName, String userId, String userName, String icon) {
		if (userId == null) {
			ACCOUNTS.remove(platformName);
		} else {
			ACCOUNTS.put(platformName, new String[] { userId, userName, icon });
		}
	}

	static synchronized String[] testAccount(String platformName) {
		return ACCOUNTS.get(platformName);
	}
}
