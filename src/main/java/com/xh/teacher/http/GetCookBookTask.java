package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.AddCookBookResult;
import com.xh.teacher.util.GlobalValue;

/**
 * Builds a request for the recipe of one meal date, scoped by school, client type and teacher, and
 * signed with the current user's id and token. Unlike most tasks here, every scoping value comes
 * from the caller, and the reply is parsed into AddCookBookResult.
 */
public class GetCookBookTask extends BaseTask<AddCookBookResult> {
	private String meal_date;
	private String schoolId;
	private String clientType;
	private String teacherId;

	/**
	 * The parameter order is meal_date, clientType, schoolId, teacherId. This differs from the
	 * order the values are sent in, and since all four are Strings, swapping two arguments still
	 * compiles.
	 */
	public GetCookBookTask(Activity activity, LogoutListener logoutListener,
			String progressMessage, String meal_date, String clientType,
			String schoolId, String teacherId) {
		super(activity, logoutListener, progressMessage);
		this.meal_date = meal_date;
		this.schoolId = schoolId;
		this.clientType = clientType;
		this.teacherId = teacherId;
		init();
	}

	private void init() {
		XhRequestParams requestParams = new XhRequestParams(
				"http://api.kindergarten.example/video/school/index.php?m=Api&c=Recipe&a=getRecipe",
				AddCookBookResult.class);
		requestParams.addParams("accountId", GlobalValue.ins().getUser()
				.getId());
		requestParams.addParams("accountToken", GlobalValue.ins().getToken());
		// Each value is added as given; none is checked for null or empty here.
		requestParams.addParams("meal_date", meal_date);
		requestParams.addParams("schoolId", schoolId);
		requestParams.addParams("clientType", clientType);
		requestParams.addParams("teacherId", teacherId);
		setRequestParams(requestParams);
	}
}
