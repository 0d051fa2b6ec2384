/*
 * Holds one object, not an array, with a school id, a school name and a teacherSortList array of
 * ranked teacher entries.
 */
package com.xh.teacher.model;

import com.xh.common.http.XhResult;
import com.xh.common.json.JSONBean;

public class RankingListResult extends XhResult {
	public static class Sort implements JSONBean {
		public String aId, aUsername, ahImgLarge, ahImgNormal, ahImgSmall, sfId, sfName;
		/**
		 * A boxed Integer, so it may be null; compare or sort on it with a null check.
		 */
		public Integer thisMonthBeans;
	}

	public static class ReturnResult implements JSONBean {
		public String schoolId, schoolName;
		public Sort[] teacherSortList;
	}

	public ReturnResult returnResult;
}
