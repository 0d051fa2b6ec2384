package com.xh.teacher.constant;

/**
 * 机构常量
 */
public interface InstitutionConstant {

	public interface Status {
		/**
		 * CANCEL jumps to "9"; "3" to "8" are not defined here.
		 */
		String NO_AUDIT = "0";// 未审核
		String AUDIT_SUCCESS = "1";// 审核通过
		String AUDIT_REFUSE = "2"; // 审核拒绝，可重新申请
		String CANCEL = "9"; // 取消申请
	}

	public interface Grade {
		String LEVEL_ONE = "1";// 认证
		String LEVEL_TWO = "2";// 直属
	}

}
