package com.xh.common.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 集成第三方相关工具类
 */
public class ThirdUtil {

	public static void authorizeSSO(Platform plat, PlatformActionListener callback) {
		// An existing authorization is removed first, so showUser starts from no account.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(callback);
		plat.SSOSetting(true);
		plat.showUser(null);
	}
}
