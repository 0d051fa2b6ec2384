/*
 * Defines school type codes, "1" direct and "2" join. It also defines three lowercase names for
 * the school attribute being modified: name, type and address.
 */
package com.xh.teacher.constant;

/**
 * 学校常量
 */
public interface SchoolConstant {

	/**
	 * 学校类型
	 */
	public interface Type {
		/**
		 * 直属
		 */
		public static final String DIRECT = "1";
		/**
		 * 加盟
		 */
		public static final String JOIN = "2";
	}

	/**
	 * 修改
	 */
	public interface Modify {
		/**
		 * Each value is the snake_case form of its constant name.
		 */
		public static final String SCHOOL_NAME = "school_name";
		public static final String SCHOOL_TYPE = "school_type";
		public static final String SCHOOL_ADDRESS = "school_address";
	}
}
