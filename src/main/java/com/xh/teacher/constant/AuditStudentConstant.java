package com.xh.teacher.constant;

/**
 * 审核学生常量
 */
public interface AuditStudentConstant {

	public interface Status {
		/**
		 * Integer codes; equals against a String code never matches.
		 */
		Integer APPLY = 0;// 申请
		Integer SURE = 1;// 通过
		Integer REFUSE = 2;// 拒绝
		Integer CANCLE = 3;// 取消申请
	}

}
