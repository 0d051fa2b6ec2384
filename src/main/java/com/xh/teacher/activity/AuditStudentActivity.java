/*
 * Lists student audit entries for a class passed in the intent and lets the teacher confirm or
 * refuse each one. Stored records for the class are shown first; the first time the window gains
 * focus the server list is fetched, the class's stored rows are replaced with it and the adapter
 * is refreshed. The listener handed to the adapter sends a confirm or refuse request for one id
 * and, on success, updates that stored record's status and re-queries the class's list. Every
 * callback posts its work to the UI thread because it touches the adapter and views.
 */
package com.xh.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.adapter.AuditStudentAdapter;
import com.xh.teacher.bean.AuditStudent;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.User;
import com.xh.teacher.constant.AuditStudentConstant;
import com.xh.teacher.http.GetAuditStudentTask;
import com.xh.teacher.http.RefuseAuditStudentTask;
import com.xh.teacher.http.SureAuditStudentTask;
import com.xh.teacher.listener.AuditStudentListener;
import com.xh.teacher.model.AuditStudentResult;
import com.xh.teacher.model.GetAuditStudentResult;
import com.xh.teacher.service.IAuditStudentService;
import com.xh.teacher.service.impl.AuditStudentServiceImpl;
import com.xh.teacher.util.GlobalValue;

import java.util.List;

public class AuditStudentActivity extends AbstractActivity {

	@ViewInject(R.id.lv_audit_student)
	private ListView lv_audit_student;
	
	@ViewInject(R.id.list_null)
	private LinearLayout list_null;
	
	private AuditStudentAdapter auditStudentAdapter;

	private IAuditStudentService auditStudentService;
	
	private Classes classes;
	
	private User user;
	
	private List<AuditStudent> auditStudentList;
	
	/**
	 * Makes the network load happen once per activity instance, although focus can change many
	 * times.
	 */
	private boolean isInitData=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_student);
		ViewUtils.inject(mActivity);
		initElement();
	}

	protected void initElement() {
		// The class comes from the "classes" parcelable extra; without it the screen closes and
		// returns before any other field is set.
		classes =(Classes) getIntent().getParcelableExtra("classes");
		if(classes == null){
			finish();
			return;
		}
		user= GlobalValue.ins().getUser();
		auditStudentService=new AuditStudentServiceImpl(mActivity);
		// Stored records are shown immediately, before the server responds.
		auditStudentList= auditStudentService.queryStudentList(classes.getId());
		auditStudentAdapter=new AuditStudentAdapter(mActivity, auditStudentList, auditStudentListener);
		lv_audit_student.setAdapter(auditStudentAdapter);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is set before the request starts, so later focus changes never trigger a second
		// load.
		if (hasFocus && isInitData == false) {
			isInitData = true;
			getAuditStudentFromNet();
		}
	}
	
	/**
	 * 从服务器获取学员审核列表信息并更新
	 */
	private void getAuditStudentFromNet() {
		GetAuditStudentTask task = new GetAuditStudentTask(mActivity, mActivity, "加载中...", classes.getId());
		task.setCallback(new RequestCallBack<GetAuditStudentResult>() {
			@Override
			public void onSuccess(GetAuditStudentResult xhResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Deleting all of this class's rows before dealWith stores the server
						// result keeps entries the server no longer returns from lingering;
						// reversing the order would wipe the new data.
						auditStudentService.deleteAllByWhere(AuditStudent.class, "claId=?", new String[] { classes.getId() });
						auditStudentService.dealWith(xhResult);
						auditStudentList= auditStudentService.queryStudentList(classes.getId());
						auditStudentAdapter.dataChanged(auditStudentList);
						isShowEmptyView(auditStudentList);
					}
				});
			}
		});
		task.executeRequest();
	}
	
	private void isShowEmptyView(List<AuditStudent> auditStudentList) {
		// Visibility changes only for an empty list; a non-empty list leaves list_null as it was.
		if (auditStudentList.size() < 1) {
			list_null.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 学员审核操作监听
	 */
	AuditStudentListener auditStudentListener=new AuditStudentListener(){
		@Override
		public void sure(final String id) {
			super.sure(id);
			SureAuditStudentTask task=new SureAuditStudentTask(mActivity, mActivity, "操作中...", id);
			task.setCallback(new RequestCallBack<AuditStudentResult>() {
				@Override
				public void onSuccess(AuditStudentResult xhResult) {
					runOnUiThread(new Runnable() {
						public void run() {
							AuditStudent auditStudent= auditStudentService.findById(id, AuditStudent.class);
							auditStudent.setAscStatus(AuditStudentConstant.Status.SURE);
							auditStudentService.update(auditStudent);
							auditStudentList=auditStudentService.queryStudentList(classes.getId());
							auditStudentAdapter.dataChanged(auditStudentList);
						}
					});
				}
			});
			task.executeRequest();
		}

		@Override
		public void result(final String id) {
			super.result(id);
			RefuseAuditStudentTask task=new RefuseAuditStudentTask(mActivity, mActivity, "操作中...", id);
			task.setCallback(new RequestCallBack<AuditStudentResult>() {
				@Override
				public void onSuccess(AuditStudentResult xhResult) {
					runOnUiThread(new Runnable() {
						public void run() {
							AuditStudent auditStudent= auditStudentService.findById(id, AuditStudent.class);
							auditStudent.setAscStatus(AuditStudentConstant.Status.REFUSE);
							auditStudentService.update(auditStudent);
							auditStudentList=auditStudentService.queryStudentList(classes.getId());
							auditStudentAdapter.dataChanged(auditStudentList);
						}
					});
				}
			});
			task.executeRequest();
		}
	};
	
}
