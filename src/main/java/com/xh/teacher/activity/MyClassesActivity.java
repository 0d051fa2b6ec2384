/*
 * Lists the classes stored locally for the current teacher, then asks the server for that
 * teacher's classes, stores the reply and reloads the list from the store. classesList is the
 * adapter's own instance and is refilled in place. A click on the institution row opens
 * MyInstitutionActivity.
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.SchoolClassAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.http.QueryClassTask;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.impl.ClassesServiceImpl;
import com.xh.teacher.util.GlobalValue;

import java.util.List;

/**
 * 我的班级（普通老师），并可进入我的机构
 */
public class MyClassesActivity extends AbstractActivity {

	@ViewInject(R.id.lv_classes)
	private ListView lv_classes;

	private String teacherId;
	/**
	 * The instance the adapter holds; it must be cleared and refilled, not reassigned.
	 */
	private List<Classes> classesList;
	private SchoolClassAdapter classAdapter;
	private IClassesService classesService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_classes);
		ViewUtils.inject(mActivity);
		teacherId = GlobalValue.ins().getUser().getTeacherId();
		classesService = new ClassesServiceImpl(mActivity);
		// The same arguments are used again after the refresh, so both reads select the same rows.
		classesList = classesService.findClassesList(null, teacherId, "");
		classAdapter = new SchoolClassAdapter(mActivity, 1, classesList);
		lv_classes.setAdapter(classAdapter);
		// The empty view shows whenever the list is empty, including before the server reply
		// arrives.
		lv_classes.setEmptyView(findViewById(R.id.tv_empty));
		getClasses();
	}

	private void getClasses() {
		QueryClassTask task = new QueryClassTask(mActivity, mActivity, null, teacherId, null);
		task.setCallback(new RequestCallBack<ClassesListResult>() {
			@Override
			public void onSuccess(final ClassesListResult xhResult) {
				// The whole update runs inside runOnUiThread, so the store write and the adapter
				// notify happen on the UI thread whichever thread calls onSuccess.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Stores the reply first and then re-reads, so the list reflects the store
						// rather than the raw reply.
						classesService.dealWithClassesListResult(null, teacherId, xhResult);
						classesList.clear();
						classesList.addAll(classesService.findClassesList(null, teacherId, ""));
						classAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		task.executeRequest();
	}

	@OnClick(R.id.ll_my_institution)
	public void onClick(View v) {
		XxsgUtil.gotoActivity(mActivity, MyInstitutionActivity.class);
	}
}
