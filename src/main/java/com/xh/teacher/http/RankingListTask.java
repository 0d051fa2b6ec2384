/*
 * Builds the ranking-list request for a school and a teacher. The constructor stores both ids and
 * then calls init, which adds the current account id and token from GlobalValue and registers the
 * XhRequestParams, typed to RankingListResult, through setRequestParams.
 */
package com.xh.teacher.http;

import android.app.Activity;

import com.xh.common.http.BaseTask;
import com.xh.common.http.XhRequestParams;
import com.xh.common.listener.LogoutListener;
import com.xh.teacher.model.RankingListResult;
import com.xh.teacher.util.GlobalValue;

/**
 * 获取排名列表的Task
 */
public class RankingListTask extends BaseTask<RankingListResult>{

	private String schoolId;
	private String teacherId;

    public RankingListTask(Activity context, LogoutListener listener, String progressMessage, String schoolId, String teacherId) {
        // The three-argument BaseTask constructor also receives progressMessage; the tasks here
        // that take no progress message call the two-argument form.
        super(context, listener, progressMessage);
        this.schoolId = schoolId;
        this.teacherId = teacherId;
        init();
    }

    private void init() {
    	String url = "http://school-api.example/jx/api/rankingList";
    	XhRequestParams params = new XhRequestParams(url, RankingListResult.class);
		params.addParams("accountId", GlobalValue.ins().getUser().getId());
		params.addParams("accountToken", GlobalValue.ins().getToken());
		// Both ids are sent exactly as given, with no null or empty check.
		params.addParams("schoolId", schoolId);
		params.addParams("teacherId", teacherId);
    	setRequestParams(params);
    }
    
}
