/*
 * Uploads a new head picture for one student. The constructor keeps the student id and the local
 * file path, then builds the request at once, taking the account id and token from GlobalValue.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.UpdateStudentHeadResult;
import com.xh.teacher.util.GlobalValue;

import java.io.File;

public class UpdateStudentHeadTask extends BaseTask<UpdateStudentHeadResult> {

	private String studentId;
	private String path;

	public UpdateStudentHeadTask(Activity context, LogoutListener listener,
			String studentId, String path) {
		super(context, listener);
		this.studentId = studentId;
		this.path = path;
		init();
	}

	private void init() {
		XhRequestParams p = new XhRequestParams(
				"http://kgtms.example/jx/api/updateStudentHead",
				UpdateStudentHeadResult.class);
		p.addParams("accountId", GlobalValue.ins().getUser().getId());
		p.addParams("accountToken", GlobalValue.ins().getToken());
		p.addParams("studentId", studentId);
		// The path is wrapped in a File object and added as the headPic parameter, so the file
		// itself is passed rather than its path as text.
		File file = new File(path);
		p.addParams("headPic", file);
		setRequestParams(p);
	}
}
