/*
 * Names where the phone-binding screen was opened from. "from_regist" is the same string as
 * MainConstant.FromIntentType.FROM_REGIST.
 */
package com.xh.teacher.constant;

/**
 * 手机号绑定常量
 */
public interface MobileBindConstant {

	public interface FromIntentType {
		String FROM_REGIST = "from_regist";
		String FROM_USER_INFO = "from_user_info";
	}
}
