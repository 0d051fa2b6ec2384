package com.xh.teacher.constant;

/**
 * 用户常量
 */
public interface UserConstant {

	/**
	 * 是否法人
	 */
	public interface IsChanged {
		public static final String NO = "0";// 否
		public static final String YES = "1";// 是
	}

	/**
	 * 是否园长
	 */
	public interface IsManager {
		/**
		 * User compares its raw isManager with "1" directly rather than through this constant.
		 */
		public static final String NO = "0";// 否
		public static final String YES = "1";// 是
	}

	/**
	 * 密码是否为空
	 */
	public interface NoPassword {
		/**
		 * These are "true" and "false" strings, not "0" and "1".
		 */
		public static final String NO = "false";
		public static final String YES = "true";
	}

	/**
	 * 是否为注册
	 */
	public interface ThisIsRegist {
		public static final String NO = "0";// 否
		public static final String YES = "1";// 是
	}

	/**
	 * 今日是否签到
	 */
	public interface IsTodayCheckIn {
		public static final String NO = "0";// 否
		public static final String YES = "1";// 是
	}

	/**
	 * 权限
	 */
	public interface Authority {
		/**
		 * Same values as Role; User's constructor always sets the two to matching codes.
		 */
		public static final String MANAGER = "0";// 管理员
		public static final String SCHOOL = "1";// 校长
		public static final String TEACHER = "2";// 老师
	}

	/**
	 * 角色
	 */
	public interface Role {
		public static final String MANAGER = "0";// 管理员
		public static final String SCHOOL = "1";// 校长
		public static final String TEACHER = "2";// 老师
	}

}
