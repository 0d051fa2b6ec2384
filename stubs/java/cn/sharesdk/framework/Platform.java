// Stand-in for ShareSDK (cn.sharesdk), a QQ/WeChat/Weibo sign-in service not served by any registry: only the members this app calls.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** A sign-in platform (QQ, Wechat, SinaWeibo); see ShareSDK.setTestAccount for who signs in. */
public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db;

	Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name, null, null);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Whether an account is signed in on this platform. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db = new PlatformDb(name, null, null);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true turns off signing in through the platform's own app; there is no such app here. */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * Signs in and fetches the user's info, answering on the main thread's next turn: onComplete with
	 * ACTION_USER_INFOR for the account set by ShareSDK.setTestAccount, otherwise onCancel (the user backed out).
	 */
	public void showUser(String account) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String[] user = ShareSDK.testAccount(name);
				if (user == null) {
					if (listener != null) {
						listener.onCancel(Platform.this, ACTION_USER_INFOR);
					}
					return;
				}
				db = new PlatformDb(name, user[0], user[1]);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", user[0]);
				res.put("nickname", user[1]);
				res.put("icon", user[2]);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}
}
