/*
 * Lists the classes of the School passed in the intent and closes at once if none was passed. On
 * first window focus it shows the pull-to-refresh indicator and loads classes by school id; later
 * pulls repeat the same request. A successful response is processed by the classes service and
 * replaces the contents of the list the adapter holds, and failure or timeout only stops the
 * indicator after the default handling. The add button opens AddClassActivity, and a class
 * returned with RESULT_OK is appended locally.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.adapter.SchoolClassAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.School;
import com.xh.teacher.http.QueryClassTask;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.impl.ClassesServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：学校班级列表
 */
public class SchoolClassesActivity extends AbstractActivity implements
		PullToRefreshBase.OnRefreshListener {
	// 添加班级
	private static int REQ_ADD_CLASS = 1;

	@ViewInject(R.id.lv_classes)
	private PullToRefreshListView lv_classes;
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;

	// 班级适配器
	private SchoolClassAdapter classAdapter;

	// 班级列表
	private List<Classes> classesList;
	// 学校信息
	private School school;

	private IClassesService classesService;

	/**
	 * Set on the first window focus so the automatic load runs once; later loads come from pulls.
	 */
	private boolean isGetData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_classes);
		ViewUtils.inject(mActivity);

		initElement();

	}

	private void initElement() {
		school = getIntent().getParcelableExtra("school");
		// 学校
		if (school == null) {
			// Without a school the screen closes, and the service, list and adapter are left
			// unset.
			finish();
		} else {
			classesService = new ClassesServiceImpl(mActivity);
			classesList = new ArrayList<Classes>();
			// The adapter is given this same list object, so later clear/addAll and add calls
			// followed by notifyDataSetChanged show up in the list view.
			classAdapter = new SchoolClassAdapter(mActivity, 1, classesList);
			lv_classes.setAdapter(classAdapter);
			lv_classes.setOnRefreshListener(this);
		}
	}

	/**
	 * 班级列表
	 */
	private void getClassList() {
		// Queries by school id only, with the other filters null and no loading text.
		QueryClassTask task = new QueryClassTask(mActivity, mActivity, null,
				null, school.getId());
		task.setCallback(new RequestCallBack<ClassesListResult>() {

			@Override
			public void onSuccess(final ClassesListResult xhResult) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 更新班级列表
						List<Classes> classes = classesService
								.dealWithClassesListResult(school.getId(), null, xhResult);
						// Replaces the contents rather than the list reference, so the adapter
						// stays bound to the updated data.
						classesList.clear();
						classesList.addAll(classes);
						classAdapter.notifyDataSetChanged();
						lv_classes.onRefreshComplete();
					}
				});
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				// Default failure handling runs first, then the refresh indicator is stopped; the
				// timeout branch below does the same.
				super.onFail(context, xhResult);
				lv_classes.onRefreshComplete();
			}

			@Override
			public void onNetworkTimeout(Context context) {
				super.onNetworkTimeout(context);
				lv_classes.onRefreshComplete();
			}
		});
		task.executeRequest();
	}

	/**
	 * 点击
	 * 
	 * @param v
	 */
	@OnClick({ R.id.iv_add })
	public void onClick(View v) {
		if (v.getId() == iv_add.getId()) {
			// 添加班级
			Intent intent = new Intent(mActivity, AddClassActivity.class);
			intent.putExtra("school", school);
			startActivityForResult(intent, REQ_ADD_CLASS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_ADD_CLASS && resultCode == RESULT_OK) {
			// 添加成功
			Classes cla = data.getParcelableExtra("classes");
			classesList.add(cla);
			classAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !isGetData) {
			isGetData = true;
			// Shows the refresh indicator and calls onRefresh directly, so the first load looks
			// like a pull.
			lv_classes.setRefreshing();
			onRefresh(lv_classes);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		getClassList();
	}

}
