/*
 * Holds an array of student entries; each has string fields plus a bindAccountList array of
 * account entries.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class StudentListResult extends XhResult {
	public static class BindAccount implements JSONBean{
		/**
		 * Has the same fields as NoticeAddMessageResult.Creator plus atlOpenId, but it is a
		 * separate type that cannot be used in its place.
		 */
		public String aCreateTime, aId, aNickname, aUsername, ahImgLarge, ahImgNormal, ahImgSmall, atlOpenId;
	}
	public static class ReturnResult implements JSONBean {
		public String shImgLarge, shImgNormal, shImgSmall, stuBirthday, stuId, stuMainMobile, stuName, stuNickName, stuSex, stuUnionCode;
		public BindAccount[] bindAccountList;
	}
	public ReturnResult[] returnResult;
}
