// Stand-in for ShareSDK (cn.sharesdk), a QQ/WeChat/Weibo sign-in service not served by any registry: only the members this app calls.
package cn.sharesdk.framework;

/** The account a platform signed in with. */
public class PlatformDb {
	private final String platformName;
	private final String userId;
	private final String userName;

	PlatformDb(String platformName, String userId, String userName) {
		this.platformName = platformName;
		this.userId = userId;
		this.userName = userName;
	}

	public String getPlatformNname() {
		return platformName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
