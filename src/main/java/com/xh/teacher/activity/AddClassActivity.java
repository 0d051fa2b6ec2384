/*
 * Collects the fields for a new class at one school and hands them to the next step. Grade, term
 * and main teacher are chosen in other activities started for a result, the two dates come from
 * date popups, and the name and headcount are typed in. The school arrives as a parcelable extra;
 * without it the screen closes. gotoNext checks the fields in a fixed order, fills a single
 * Classes object and opens ClassDateSetActivity. When that returns OK, the class it sends back is
 * passed on to this activity's caller and the screen closes.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.common.listener.DateSelectorListener;
import com.xh.common.pop.DateSelectorPop;
import com.xh.common.util.XhDateUtil;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Grade;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.bean.Term;
import com.xh.teacher.http.SchoolTeacherListTask;
import com.xh.teacher.model.SchoolTeacherListResult;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.SchoolServiceImpl;

import java.util.Calendar;

/**
 * 创建班级
 * REQ_SELECT_GRADE 选择年级
 * REQ_SELECT_TERM 选择学期
 * REQ_SELECT_TEACHER 选择老师
 */
public class AddClassActivity extends AbstractActivity {
	
	/**
	 * Request codes that onActivityResult uses to tell the four returning screens apart, so they
	 * must stay distinct.
	 */
	private static int REQ_SELECT_GRADE = 1;
	private static int REQ_SELECT_TERM = 2;
	private static int REQ_SELECT_TEACHER = 3;
	private static int REQ_ADD_CLASS_NEXT = 4;

	@ViewInject(R.id.tv_school_name)
	private TextView tv_school_name;
	
	@ViewInject(R.id.tv_grade_name)
	private TextView tv_grade_name;
	
	@ViewInject(R.id.tv_term_name)
	private TextView tv_term_name;
	
	@ViewInject(R.id.et_class_name)
	private EditText et_class_name;
	
	@ViewInject(R.id.et_count)
	private EditText et_count;
	
	@ViewInject(R.id.tv_teacher_name)
	private TextView tv_teacher_name;
	
	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;
	
	@ViewInject(R.id.tv_end_date)
	private TextView tv_end_date;
	
	@ViewInject(R.id.ll_grade)
	private LinearLayout ll_grade;
	
	@ViewInject(R.id.ll_term)
	private LinearLayout ll_term;
	
	@ViewInject(R.id.ll_teachers)
	private LinearLayout ll_teachers;
	
	@ViewInject(R.id.ll_start_date)
	private LinearLayout ll_start_date;
	
	@ViewInject(R.id.ll_end_date)
	private LinearLayout ll_end_date;
	
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	
	
	private School school;
	private Grade grade;
	private Term term;
	private SchoolTeacher schoolTeacher;
	private Classes classes;
	private Calendar startDate, endDate;
	private DateSelectorPop startDatePop,endDatePop;
	private ISchoolService schoolService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class);
		// Injection has to follow setContentView so the annotated fields can find their views;
		// initElement already writes to tv_school_name.
		ViewUtils.inject(mActivity);
		initElement();
	}
	
	private void initElement(){
		school = (School)getIntent().getParcelableExtra("school");
		// With no school there is nothing to attach the class to, so the screen closes and the
		// service and Classes object are never created.
		if(school==null){
			finish();
		}else{
			schoolService = new SchoolServiceImpl(mActivity);
			// Created once and reused: each successful gotoNext overwrites its fields before it is
			// sent on.
			classes = new Classes();
			tv_school_name.setText(school.getName());
		}
	}
	
	@OnClick(value={R.id.ll_grade, R.id.ll_term, R.id.ll_teachers, R.id.ll_start_date, R.id.ll_end_date, R.id.btn_next})
	public void onClick(View v){
		if(v.getId() == R.id.ll_grade){
			Intent intent = new Intent(mActivity, GradeSelectorActivity.class);
			intent.putExtra("school", school);
			startActivityForResult(intent, REQ_SELECT_GRADE);
		}else if(v.getId() == R.id.ll_term){
			Intent intent = new Intent(mActivity, TermSelectorActivity.class);
			intent.putExtra("school", school);
			startActivityForResult(intent, REQ_SELECT_TERM);
		}else if(v.getId() == R.id.ll_teachers){
			// The first tap loads the school's teacher list and opens the picker from the success
			// callback. Later taps open the picker directly. The flag is set only on success, so a
			// failed load is retried on the next tap.
			if(!isGetTeacher){
				getSchoolTeacherList();
			}else{
				selectedTeacher();
			}
		}else if(v.getId() == R.id.ll_start_date){
			showDateStartSelector();
		}else if(v.getId() == R.id.ll_end_date){
			showDateEndSelector();
		}else if(v.getId() == R.id.btn_next){
			gotoNext();
		}
	}
	
	private void selectedTeacher(){
		Intent selectTeacherIntent = new Intent(mActivity, TeacherSelectorActivity.class);
		selectTeacherIntent.putExtra("is_select_more", false);
		selectTeacherIntent.putExtra("school_id", school.getId());
		// Single-select mode; the chosen teacher comes back under REQ_SELECT_TEACHER.
		mActivity.startActivityForResult(selectTeacherIntent, REQ_SELECT_TEACHER);
	}
	
	private void gotoNext(){
		String cname = et_class_name.getText().toString();
		String count = et_count.getText().toString();
		// Only the first missing field is reported. For example, with an empty name and no grade,
		// only the name message is shown. The headcount is checked only for being non-empty and is
		// stored as the typed string.
		if(TextUtils.isEmpty(cname)){
			XxsgUtil.toast(mActivity, "班级名称不能为空");
		}else if(grade==null){
			XxsgUtil.toast(mActivity, "年级不能为空");
		}else if(term==null){
			XxsgUtil.toast(mActivity, "学期不能为空");
		}else if(schoolTeacher==null){
			XxsgUtil.toast(mActivity, "老师不能为空");
		}else if(startDate==null){
			XxsgUtil.toast(mActivity, "开始日期不能为空");
		}else if(endDate==null){
			XxsgUtil.toast(mActivity, "结束日期不能为空");
		}else if(TextUtils.isEmpty(count)){
			XxsgUtil.toast(mActivity, "班级人数不能为空");
		}else{
			classes.setName(cname);
			classes.setSchoolId(school.getId());
			classes.setSchoolName(school.getName());
			classes.setGradeId(grade.getId());
			classes.setTermId(term.getTermId());
			classes.setMainTeaId(schoolTeacher.getAccountId());
			classes.setStartDate(XhDateUtil.formatTime("yyyy-MM-dd", startDate.getTime()));
			classes.setEndDate(XhDateUtil.formatTime("yyyy-MM-dd", endDate.getTime()));
			classes.setMaxCount(count);
			Intent intent = new Intent(mActivity, ClassDateSetActivity.class);
			intent.putExtra("classes", classes);
			startActivityForResult(intent, REQ_ADD_CLASS_NEXT);
		}
	}
	
	private void showDateStartSelector(){
		// The popup and its listener are built once. Later taps reshow the same popup, which keeps
		// writing into the same startDate.
		if(startDatePop == null){
			startDatePop = new DateSelectorPop(mActivity);
			startDatePop.setSelectorListener(new DateSelectorListener() {
				
				@Override
				public void onChange(int year, int monthOfYear, int dayOfMonth) {
					if(startDate==null){
						// Calendar.getInstance starts at the current moment. set(year, month, day)
						// replaces only the date fields, and Calendar treats the month as
						// zero-based.
						startDate = Calendar.getInstance();
					}
					startDate.set(year, monthOfYear, dayOfMonth);
					tv_start_date.setText(XhDateUtil.formatTime("yyyy-MM-dd", startDate.getTime()));
				}
			});
		}
		startDatePop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.TOP, 0, 0);
		// Closes the soft keyboard of a focused text field so it does not stay open under the
		// picker.
		if(getCurrentFocus()!=null) hideSoftInput(getCurrentFocus().getWindowToken());
	}
	
	private void showDateEndSelector(){
		if(endDatePop == null){
			endDatePop = new DateSelectorPop(mActivity);
			endDatePop.setSelectorListener(new DateSelectorListener() {
				
				@Override
				public void onChange(int year, int monthOfYear, int dayOfMonth) {
					if(endDate==null){
						endDate = Calendar.getInstance();
					}
					endDate.set(year, monthOfYear, dayOfMonth);
					tv_end_date.setText(XhDateUtil.formatTime("yyyy-MM-dd", endDate.getTime()));
				}
			});
		}
		endDatePop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.TOP, 0, 0);
		if(getCurrentFocus()!=null) hideSoftInput(getCurrentFocus().getWindowToken());
	}
	
	/**
	 * Set only inside the success callback, so it also records that the school service has dealt
	 * with a result for this school.
	 */
	private boolean isGetTeacher = false;
	private void getSchoolTeacherList(){
	    SchoolTeacherListTask task = new SchoolTeacherListTask(mActivity, mActivity, "获取教师中...", school.getId());
	    task.setCallback(new RequestCallBack<SchoolTeacherListResult>() {
			
			@Override
			public void onSuccess(final SchoolTeacherListResult xhResult) {
				// The request callback's thread is not assumed to be the UI thread, so the state
				// change and the activity start are posted to it.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						isGetTeacher = true;
						// The fetched list is handed to the school service under this school's id
						// before the picker is started.
						schoolService.dealWithResult(school.getId(), xhResult);
						selectedTeacher();
					}
				});
			}
		});
	    task.executeRequest();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception while reading a result is printed and swallowed, so the screen stays open
		// with whatever was already chosen.
		try {
			if(requestCode == REQ_SELECT_GRADE){
				if(resultCode == RESULT_OK){
					grade = data.getParcelableExtra("grade");
					tv_grade_name.setText(grade.getName());
				}
			}else if(requestCode == REQ_SELECT_TERM){
				if(resultCode == RESULT_OK){
					term = data.getParcelableExtra("term");
					tv_term_name.setText(term.getTermName());
				}
			}else if(requestCode == REQ_SELECT_TEACHER){
				if(resultCode == RESULT_OK){
					// A null teacher leaves the label unchanged but still clears schoolTeacher, so
					// gotoNext will ask for a teacher again.
					schoolTeacher = data.getParcelableExtra("select_school_teacher_one");
					if(schoolTeacher!=null){
						tv_teacher_name.setText(schoolTeacher.getTeaName());
					}
				}
			}else if(requestCode == REQ_ADD_CLASS_NEXT){
				if(resultCode == RESULT_OK){
					// Forwards the class returned by the date step to this screen's caller, so the
					// caller receives the result of the whole flow.
					Classes cla = (Classes)data.getParcelableExtra("classes");
					Intent intent = new Intent();
					intent.putExtra("classes", cla);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
