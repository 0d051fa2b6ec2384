/*
 * Deletes one recipe entry by its arId, sending it to the recipe API's delRecipe action with the
 * logged-in user's id and token from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.DeleteCookBookResult;
import com.xh.teacher.util.GlobalValue;

public class DeleteCookbookTask extends BaseTask<DeleteCookBookResult> {
	private String arId;

	/**
	 * Takes no progress message, so it uses the two-argument BaseTask constructor.
	 */
	public DeleteCookbookTask(Activity context, LogoutListener logoutListener, String arId) {
		super(context, logoutListener);
		this.arId = arId;
		init();
	}

	private void init() {
		XhRequestParams params = new XhRequestParams("http://api.school.example/video/app/index.php?m=Api&c=Recipe&a=delRecipe", DeleteCookBookResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		params.addParams("arId", arId);
		setRequestParams(params);
	}
}
