/*
 * Shows the students of the class held in GlobalValue as a list, each with its bind records
 * attached. initElement leaves through logout or finish when the user or class is missing;
 * otherwise it wires an adapter over an empty list and starts a QueryStudentListTask. On success
 * the service builds the list from the response; on failure or timeout it is read back by class id
 * from the service, and a toast explains why. Each path then loads binds, updates the empty view
 * and refreshes the adapter on the UI thread. Tapping a row stores that student in GlobalValue and
 * opens StudentInfoActivity.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.adapter.ClassesRosterAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Student;
import com.xh.teacher.bean.StudentBind;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.QueryStudentListTask;
import com.xh.teacher.model.StudentListResult;
import com.xh.teacher.service.IClassesStudentService;
import com.xh.teacher.service.impl.ClassesStudentServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级花名册
 */
public class ClassesRosterActivity extends AbstractActivity implements AdapterView.OnItemClickListener {
	private User user;

	private ClassesRosterAdapter classesRosterAdapter;
	private ListView lv_student;
	private List<Student> studentList;
	private Classes classes;
	private IClassesStudentService classesStudentService;
	private LinearLayout list_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_roster);
		
		initElement();
	}

	private void initElement() {
		user = GlobalValue.ins().getUser();
		classes = GlobalValue.ins().getClasses();

		// Both checks must pass before initData, which dereferences user and classes.
		if (user == null) {
			logout();
			return;
		}
		
		if (classes == null) {
			finish();
			return;
		}

		// Starts empty so the adapter has a list before any request returns.
		studentList = new ArrayList<Student>();
		classesStudentService = new ClassesStudentServiceImpl(this);
		classesRosterAdapter = new ClassesRosterAdapter(this, studentList);
		
		lv_student = (ListView) findViewById(R.id.lv_student);
		list_null = (LinearLayout) findViewById(R.id.list_null);
		lv_student.setAdapter(classesRosterAdapter);

		initListener();
		initData();
	}

	private void initListener() {
		lv_student.setOnItemClickListener(this);
	}

	private void initData() {
		final QueryStudentListTask listTask = new QueryStudentListTask(this, this, user.getId(), classes.getId());
		listTask.setCallback(new RequestCallBack<StudentListResult>() {
			@Override
			public void onSuccess(final StudentListResult studentListResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Replaces the field so onItemClick indexes the same list handed to
						// dataChanged below.
						studentList = classesStudentService.dealWithStudentListResult(studentListResult, classes.getId());
						//加载学生绑定数据
						initStudentInfo(studentList);
						//判断是否显示空视图
						isShowEmptyView(studentList);
						 
						classesRosterAdapter.dataChanged(studentList);
					}
				});
			}

			@Override
			public void onFail(Context context, final XhResult result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Fallback to the service's lookup by class id, so the roster can still
						// show students when the request fails.
						studentList = classesStudentService.findStudentListByClassesId(classes.getId());
						initStudentInfo(studentList);
						classesRosterAdapter.dataChanged(studentList);
						//判断是否显示空视图
						isShowEmptyView(studentList);

						Config.toast(ClassesRosterActivity.this, result.msg);
					}
				});
			}
			
			@Override
			public void onNetworkTimeout(Context context) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						studentList = classesStudentService.findStudentListByClassesId(classes.getId());
						initStudentInfo(studentList);
						classesRosterAdapter.dataChanged(studentList);
						//判断是否显示空视图
						isShowEmptyView(studentList);

						Config.toast(ClassesRosterActivity.this, "网络超时");
					}
				});
			}
		});
		listTask.executeRequest();
	}
	
	/**
	 * A null list is skipped, leaving no students to bind.
	 */
	public void initStudentInfo(List<Student> studentList) {
		if(studentList!=null) {
			for (Student student : studentList) {
				initStudentInfo(student);
			}
		}
	}
	
	/**
	 * Only ever makes the empty view visible; nothing here hides it again.
	 */
	private void isShowEmptyView(List<Student> studentList) {
		if (studentList.size() < 1) {
			list_null.setVisibility(View.VISIBLE);
		}
	}

	public void initStudentInfo(Student student) {
		// One service query per student, so binding cost grows with class size.
		List<StudentBind> bindList = classesStudentService.queryStudentBindByStudentId(student.getId());
		student.setBindList(bindList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly against studentList, so it must match the list last given
		// to the adapter.
		Student student = studentList.get(position);
		GlobalValue.ins().setStudent(student);

		Intent studentIntent = new Intent(this, StudentInfoActivity.class);
		startActivity(studentIntent);
	}

}
