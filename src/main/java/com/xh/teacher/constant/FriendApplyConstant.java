package com.xh.teacher.constant;

/**
 * 朋友申请
 */
public interface FriendApplyConstant {

	/**
	 * 处理状态
	 */
	public interface Status {
		/**
		 * APPLY is the initial state; AGREE and REFUSE are the two outcomes.
		 */
		String APPLY = "0";// 默认申请
		String AGREE = "1"; // 已同意
		String REFUSE = "2"; // 已拒绝
	}

	/**
	 * 是否已读
	 */
	public interface IsRead {
		String NO = "0";// 未读
		String YES = "1";// 已读
	}

}
