/*
 * Uploads a recipe image for a school and date range. The constructor stores the values, and init
 * adds the current user's id and token from GlobalValue, the school, the two dates and the image
 * as a file parameter.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.AddCookBookResult;
import com.xh.teacher.util.GlobalValue;

import java.io.File;

public class AddCookBookTask extends BaseTask<AddCookBookResult> {
	private String schoolId;
	private String start_date;
	private String end_date;
	/**
	 * Path of the image on the device; init wraps it in a File, so it must not be null.
	 */
	private String img;

	public AddCookBookTask(Activity context, LogoutListener logoutListener, String progMsg, String schoolId, String start_date, String end_date, String img) {
		super(context, logoutListener, progMsg);
		this.schoolId = schoolId;
		this.start_date = start_date;
		this.end_date = end_date;
		this.img = img;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/video/app/index.php?m=Api&c=Recipe&a=addRecipe ", AddCookBookResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("schoolId", schoolId);
		params.addParams("start_date", start_date);
		params.addParams("end_date", end_date);
		File file = new File(img);
		params.addParams("img", file);
		setRequestParams(params);
	}
}
