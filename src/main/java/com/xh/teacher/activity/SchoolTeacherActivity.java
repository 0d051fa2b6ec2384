/*
 * Lists the teachers of the school whose id arrives as "school_id". The user can make a teacher an
 * admin, remove that role, delete a teacher, or invite new teachers from picked phone contacts.
 * Each row action reaches this activity through managerListener and sends a request with the
 * teacher's school and account ids. On success the response goes to the school service and
 * teacherList is reloaded from local storage by schoolId. The full list is fetched on first window
 * focus and again after a successful invitation; on failure or timeout the stored teachers are
 * shown instead.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.bean.PhoneContact;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.adapter.SchoolTeacherAdapter;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.http.CancelEmployeeToTeacherTask;
import com.xh.teacher.http.DeleteSchoolTeacherTask;
import com.xh.teacher.http.InviteTeacherTask;
import com.xh.teacher.http.SchoolTeacherListTask;
import com.xh.teacher.http.SetTeacherToEmployeeTask;
import com.xh.teacher.listener.SchTeaManagerListener;
import com.xh.teacher.model.CancelEmployeeToTeacherResult;
import com.xh.teacher.model.DeleteSchoolTeacherResult;
import com.xh.teacher.model.InviteTeacherResult;
import com.xh.teacher.model.SchoolTeacherListResult;
import com.xh.teacher.model.SetTeacherToEmployeeResult;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.SchoolServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class SchoolTeacherActivity extends AbstractActivity {

	private ISchoolService schoolService ;
	
	/**
	 * Required: an empty id closes the screen in initElement.
	 */
	private String schoolId ;
	@ViewInject(R.id.lv_teachers)
	private ListView lv_teachers ;
	@ViewInject(R.id.btn_invite)
	private Button btn_invite ;
	
	private SchoolTeacherAdapter teacherAdapter ;
	/**
	 * The same instance is held by the adapter, so every update clears and refills it in place and
	 * then notifies the adapter; it is never reassigned.
	 */
	private List<SchoolTeacher>  teacherList ;
	private static final int REQ_INVITE_TEACHER = 1 ;
	/**
	 * Makes sure the initial fetch in onWindowFocusChanged runs only once.
	 */
	private boolean isGetData ;
	
	/**
	 * The adapter calls these from its row controls, and each one forwards to the request method
	 * for that action.
	 */
	private SchTeaManagerListener managerListener = new SchTeaManagerListener(){
		@Override
		public void setAdmin(SchoolTeacher teacher) {
			setTeacherManager(teacher) ;
		}
		@Override
		public void cancleAdmin(SchoolTeacher teacher) {
			cancelTeacherManager(teacher) ;
		}
		@Override
		public void delete(SchoolTeacher teacher) {
			deleteSchoolTeacher(teacher) ;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_teacher);
		ViewUtils.inject(mActivity) ;
		initElement() ;
	}
	
	/**
	 * 初始化元素
	 */
	private void initElement(){
		schoolId = this.getIntent().getStringExtra("school_id") ;
		if(TextUtils.isEmpty(schoolId)){
			finish() ;
			return ;
		}
		schoolService = new SchoolServiceImpl(mActivity) ;
		teacherList = new ArrayList<SchoolTeacher>() ;
		// The adapter is built over the empty list; rows appear once a fetch fills it.
		teacherAdapter = new SchoolTeacherAdapter(mActivity,1,teacherList,managerListener) ;
		lv_teachers.setAdapter(teacherAdapter) ;
	}
	
	/**
	 * 设置为管理员
	 * @param teacher
	 */
	private void setTeacherManager(SchoolTeacher teacher){
		// The request uses the school id stored on the teacher row, while the reload afterwards
		// uses this screen's schoolId.
		SetTeacherToEmployeeTask task = new SetTeacherToEmployeeTask(mActivity,mActivity,"设置中...",teacher.getSchId(),teacher.getAccountId()) ;
		task.setCallback(new RequestCallBack<SetTeacherToEmployeeResult>(){
			@Override
			public void onSuccess(final SetTeacherToEmployeeResult xhResult){
				// The callback work is posted to the UI thread because it changes the list behind
				// the ListView.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The value returned here is not used; the list is re-read from storage by
						// schoolId, so the screen shows what was stored.
						schoolService.dealWithResult(schoolId, xhResult) ;
						teacherList.clear() ;
						teacherList.addAll(schoolService.querySchoolTeacherBySchId(schoolId)) ;
						teacherAdapter.notifyDataSetChanged() ;
					}
				}) ;
			}
		}) ;
		task.executeRequest() ;
	}
	
	/**
	 * 取消管理员角色
	 * @param teacher
	 */
	private void cancelTeacherManager(SchoolTeacher teacher){
		// Same request-then-reload flow as setTeacherManager, with the same progress text. Only
		// success is handled.
		CancelEmployeeToTeacherTask task = new CancelEmployeeToTeacherTask(mActivity,mActivity,"设置中...",teacher.getSchId(),teacher.getAccountId()) ;
		task.setCallback(new RequestCallBack<CancelEmployeeToTeacherResult>(){
			@Override
			public void onSuccess(final CancelEmployeeToTeacherResult xhResult){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						schoolService.dealWithResult(schoolId, xhResult) ;
						teacherList.clear() ;
						teacherList.addAll(schoolService.querySchoolTeacherBySchId(schoolId)) ;
						teacherAdapter.notifyDataSetChanged() ;
					}
				}) ;
			}
		}) ;
		task.executeRequest() ;
	}
	
	/**
	 * 删除老师
	 * @param teacher
	 */
	private void deleteSchoolTeacher(SchoolTeacher teacher){
		// Same request-then-reload flow for deletion. Only success is handled.
		DeleteSchoolTeacherTask task = new DeleteSchoolTeacherTask(mActivity,mActivity,"设置中...",teacher.getSchId(),teacher.getAccountId()) ;
		task.setCallback(new RequestCallBack<DeleteSchoolTeacherResult>(){
			@Override
			public void onSuccess(final DeleteSchoolTeacherResult xhResult){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						schoolService.dealWithResult(schoolId, xhResult) ;
						teacherList.clear() ;
						teacherList.addAll(schoolService.querySchoolTeacherBySchId(schoolId)) ;
						teacherAdapter.notifyDataSetChanged() ;
					}
				}) ;
			}
		}) ;
		task.executeRequest() ;
	}
	
	/**
	 * 获取老师列表
	 */
	private void getSchoolTeacherList(){
		SchoolTeacherListTask task = new SchoolTeacherListTask(mActivity,mActivity,"获取教师中...",schoolId) ;
		task.setCallback(new RequestCallBack<SchoolTeacherListResult>(){
			@Override
			public void onSuccess(final SchoolTeacherListResult xhResult){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success the teachers come directly from the handled response, not
						// from a separate query of local storage.
						List<SchoolTeacher> teachers = schoolService.dealWithResult(schoolId, xhResult) ;
						teacherList.clear() ;
						teacherList.addAll(teachers) ;
						teacherAdapter.notifyDataSetChanged() ;
					}
				}) ;
			}
			@Override
			public void onFail(Context context, XhResult xhResult) {
				// On failure the screen falls back to the teachers already stored for this school.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						teacherList.clear() ;
						teacherList.addAll(schoolService.querySchoolTeacherBySchId(schoolId)) ;
						teacherAdapter.notifyDataSetChanged() ;
					}
				}) ;
			}
			
			
			@Override
			public void onNetworkTimeout(Context context) {
				// A timeout uses the same fallback to stored teachers as a failure.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						teacherList.clear() ;
						teacherList.addAll(schoolService.querySchoolTeacherBySchId(schoolId)) ;
						teacherAdapter.notifyDataSetChanged() ;
					}
				}) ;
			}
			
		}) ;
		task.executeRequest() ;
	}
	
	@OnClick({R.id.btn_invite})
	public void onClick(View v){
		if(v.getId() == btn_invite.getId()){
			// Opens the picker in multi-select mode; its result arrives under REQ_INVITE_TEACHER.
			Intent intent = new Intent(mActivity,ContactSelectAct.class) ;
			intent.putExtra("is_select_more", true) ;
			startActivityForResult(intent, REQ_INVITE_TEACHER) ;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_INVITE_TEACHER){//邀请老师
           if(resultCode == RESULT_OK){
        	   // A missing or empty selection sends nothing.
        	   ArrayList<PhoneContact> contactList = data.getParcelableArrayListExtra("select_phone_contact_list");
       		   if(contactList!=null && contactList.size() > 0){
       			   invite(contactList) ;
       		   }
           }
		}
	}
	
	/**
	 * 邀请
	 * @param contactList
	 */
	private void invite(List<PhoneContact> contactList){
		// Comma join with no trailing separator; for example, two contacts A and B give "A,B".
		StringBuffer buffer = new StringBuffer("") ;
		int i = 0 ;
		for (PhoneContact contact :contactList) {
			if(i!=0){
				buffer.append(",") ;
			}
			buffer.append(contact.getPhoneNumber()) ;
			i++ ;
		}
		InviteTeacherTask task = new InviteTeacherTask(mActivity,mActivity,"邀请中...",buffer.toString(),schoolId) ;
		task.setCallback(new RequestCallBack<InviteTeacherResult>(){
			@Override
			public void onSuccess(InviteTeacherResult xhResult) {
				// After a successful invitation the whole list is fetched again so the invited
				// teachers can appear. An invitation failure is not handled here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getSchoolTeacherList() ;
					}
				}) ;
			}
		}) ;
		task.executeRequest() ;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Fetches only on the first focus gain; later focus changes do nothing.
			if(!isGetData){
				isGetData = true ;
				getSchoolTeacherList() ;
			}
		}
	}
	
}
