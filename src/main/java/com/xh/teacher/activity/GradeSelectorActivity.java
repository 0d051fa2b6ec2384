/*
 * Lists the grades for the province of a School passed in the intent and returns the picked Grade
 * to the caller with RESULT_OK. The list is fetched once, the first time the window gains focus.
 * The school service turns the server reply into grades before they fill the adapter. Without a
 * school extra, the screen closes at once.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.adapter.GradeSelectorAdapter;
import com.xh.teacher.bean.Grade;
import com.xh.teacher.bean.School;
import com.xh.teacher.http.GetGradeListTask;
import com.xh.teacher.model.GetGradeListResult;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.SchoolServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class GradeSelectorActivity extends AbstractActivity {
	private School school;
	/**
	 * Set on the first focus gain so that later focus changes do not fetch the list again.
	 */
	private boolean isGetData = false;
	private ISchoolService schoolService;
	private GradeSelectorAdapter adapter;
	private List<Grade> gradeList;
	@ViewInject(R.id.lv_grade)
	private ListView lv_grade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade_selector);
		ViewUtils.inject(mActivity);
		initElement();
	}

	private void initElement() {
		school = getIntent().getParcelableExtra("school");
		if (school == null) {
			finish();
		} else {
			schoolService = new SchoolServiceImpl(mActivity);
			gradeList = new ArrayList<>();
			// The adapter keeps this same list instance, so refreshes must change its contents
			// rather than replace the list.
			adapter = new GradeSelectorAdapter(mActivity, 1, gradeList);
			lv_grade.setAdapter(adapter);
		}
	}

	private void getGradeList() {
		GetGradeListTask task = new GetGradeListTask(mActivity, mActivity, "获取数据中...", school.getProvinceId());
		task.setCallback(new RequestCallBack<GetGradeListResult>() {
			@Override
			public void onSuccess(final GetGradeListResult xhResult) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<Grade> grades = schoolService.dealWithResult(xhResult);
						// Clearing before adding replaces the old entries instead of appending
						// duplicates.
						gradeList.clear();
						gradeList.addAll(grades);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		task.executeRequest();
	}

	@OnItemClick(R.id.lv_grade)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == lv_grade.getId()) {
			Intent intent = new Intent();
			intent.putExtra("grade", gradeList.get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Loading here rather than in onCreate waits until the window is actually shown and
		// focused.
		if (hasFocus && !isGetData) {
			isGetData = true;
			getGradeList();
		}
	}
}
