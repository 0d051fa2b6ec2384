/*
 * Shows a school-or-class header and a menu of management entries whose layout depends on the
 * logged-in user's role, read from GlobalValue. initElement binds views, then initChangeRoleUI
 * picks one of three setups: school selection for role "0", the user's own school plus a class for
 * role "1", and a class only for any other role. The chosen school and class live in the school
 * and classes fields and in preferences, which the click handlers read before opening detail
 * screens. Selector screens are opened for a result, and onActivityResult re-runs the matching
 * setup when one returns RESULT_OK.
 */
package com.xh.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.XxsgUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.AuditStudentActivity;
import com.xh.teacher.activity.ClassesSelectorActivity;
import com.xh.teacher.activity.SchoolClassesActivity;
import com.xh.teacher.activity.SchoolSelectorActivity;
import com.xh.teacher.activity.SchoolTeacherActivity;
import com.xh.teacher.activity.WeekCookBookActivity;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.MyInstitutionTask;
import com.xh.teacher.model.MyInstitutionResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.ClassesServiceImpl;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.GlobalValue;

import java.lang.reflect.Field;
import java.util.List;

public class SchoolFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	
	private LinearLayout ll_classes, ll_header, ll_teacher;
	private RelativeLayout rl_statistic, rl_teacher_manage,
			rl_class_manage, rl_student_audit, rl_cook_book, rl_atte;
	private ImageView iv_down;
	private IClassesService classesService;
	private TextView tv_top_title;
	private ISchoolService schoolService;
	private User user;
	private School school;
	private Classes classes;
	private List<Classes> classesList;
	/**
	 * Request codes for the selector screens; onActivityResult tells the three returns apart by
	 * these values.
	 */
	private static final int CLASSES_SELETOR_ACTIVITY = 1;
	private static final int SCHOOL_SELETOR_ACTIVITY = 2;
	private static final int CLASSES_SELETOR_ACTIVITY_2 = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_school, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initElement();
	}

	@Override
	protected void initElement() {
		// A missing global user ends the session and skips all view binding, so the other methods
		// assume user is non-null.
		user = GlobalValue.ins().getUser();
		if (user == null) {
			mActivity.logout();
			return;
		} else {
			classesService = new ClassesServiceImpl(mActivity);
			schoolService = new SchoolServiceImpl(mActivity);
		}
		
		// Only the four menu rows given listeners here react to taps; ll_classes gets its listener
		// later from the role-specific setup.
		ll_classes = (LinearLayout) rootView.findViewById(R.id.ll_classes);
		tv_top_title = (TextView) rootView.findViewById(R.id.tv_top_title);
		ll_header = (LinearLayout) rootView.findViewById(R.id.ll_header);
		ll_teacher = (LinearLayout) rootView.findViewById(R.id.ll_teacher);
		rl_statistic = (RelativeLayout) rootView.findViewById(R.id.rl_statistic);
		rl_teacher_manage = (RelativeLayout) rootView.findViewById(R.id.rl_teacher_manage);
		rl_teacher_manage.setOnClickListener(this);
		rl_class_manage = (RelativeLayout) rootView.findViewById(R.id.rl_class_manage);
		rl_class_manage.setOnClickListener(this);
		
		rl_student_audit = (RelativeLayout) rootView.findViewById(R.id.rl_student_audit);
		rl_student_audit.setOnClickListener(this);
		rl_cook_book = (RelativeLayout) rootView.findViewById(R.id.rl_cook_book);
		rl_cook_book.setOnClickListener(this);
		rl_atte = (RelativeLayout) rootView.findViewById(R.id.rl_atte);
		
		iv_down = (ImageView) rootView.findViewById(R.id.iv_down);
		
		initChangeRoleUI();
	}

	/**
	 * Re-reads the global user first, so a role change made elsewhere picks the matching layout.
	 */
	private void initChangeRoleUI() {
		user = GlobalValue.ins().getUser();
		if ("0".equals(user.getRole())) {
			initSchoolList();
		} else if ("1".equals(user.getRole())) {
			initSchool();
		} else {
			initClassesList();
		}
	}
	
	@Override
	protected void refreshView(String tag) {
		// Reacts only to the role-change tag; any other tag leaves the view unchanged.
		if ("3_user_role".equals(tag)) {
			initChangeRoleUI();
		}
	}

	/**
	 * Sets up a user tied to one school: the school comes from local storage or the server, and
	 * the class comes from preferences or the user's first class.
	 */
	private void initSchool() {
		
		ll_header.setVisibility(View.VISIBLE);
		ll_teacher.setVisibility(View.VISIBLE);
		iv_down.setVisibility(View.VISIBLE);
		ll_classes.setOnClickListener(this);
		school = schoolService.findById(user.getSchoolId(), School.class);
		// The server request runs in the background, so this method continues with school still
		// null; the menu rows that need a school show a toast until the callback stores and
		// reloads it.
		if (school == null) {
			// School not cached locally yet, load it from the server
			MyInstitutionTask task = new MyInstitutionTask(mActivity,
					mActivity, null);
			task.setCallback(new RequestCallBack<MyInstitutionResult>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(final MyInstitutionResult xhResult) {
					// The result is stored and re-read on the UI thread, so taps on the menu rows
					// read school from that same thread.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							schoolService.dealWithResult(xhResult);
							school = schoolService.findById(user.getSchoolId(),
									School.class);
						}
					});
				}

				// Failures and timeouts are ignored, leaving school null for this session.
				@Override
				public void onFail(Context context, XhResult xhResult) {
				}

				@Override
				public void onNetworkTimeout(Context context) {
				}

			});
			task.executeRequest();
		}
		String classesId = preferenceService.getStringMessage(
				"xh_hs_tea_login_sch_cla", "classes_id", "");

		// With no stored id, classes keeps whatever value it already had.
		if (!TextUtils.isEmpty(classesId)) {
			classes = classesService.findById(classesId, Classes.class);
		}

		String nowMeta = preferenceService.getStringMessage(
				"xh_homeschool_teacher", "classes_meta", "");
		classesList = classesService.findClassesList("", user.getTeacherId(),
				nowMeta);
		classesList = classesService.findClassesList("", user.getTeacherId(),
				nowMeta);
		// Example: no stored class and a list of three classes, so the first class becomes
		// current, its name is shown and its id is saved.
		if (classes == null && classesList.size() > 0) {
			classes = classesList.get(0);
		}

		// The saved id always matches the current class, or is empty when there is none, so the
		// next setup restores the same choice.
		if (classes == null) {
			tv_top_title.setText("请选择班级");
			preferenceService.saveStringMessage(
					"xh_hs_tea_login_sch_cla", "classes_id", "");
		} else {
			tv_top_title.setText(classes.getName());
			preferenceService.saveStringMessage(
					"xh_hs_tea_login_sch_cla", "classes_id",
					classes.getId());
		}
		// With exactly one class there is nothing to switch to, so the selector tap is removed and
		// the arrow hidden; zero or several classes keep the selector.
		if (classesList.size() == 1) {
			ll_classes.setOnClickListener(null);
			iv_down.setVisibility(View.GONE);
		} else {
			ll_classes.setOnClickListener(this);
			iv_down.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restores the last chosen school from preferences; the teacher section stays hidden, and the
	 * header always opens the school selector.
	 */
	private void initSchoolList() {
		ll_header.setVisibility(View.VISIBLE);
		ll_teacher.setVisibility(View.GONE);
		iv_down.setVisibility(View.VISIBLE);
		ll_classes.setOnClickListener(this);
		String schoolId = preferenceService.getStringMessage(
				"xh_hs_tea_login_sch_cla", "school_id", "");
		// The lookup runs even for the empty default id; a failed lookup leaves school null and
		// shows the choose-school prompt.
		if (schoolId != null) {
			school = schoolService.findById(schoolId, School.class);
		} else {
			school = null;
		}
		if (school == null) {
			tv_top_title.setText("请选择园所");
		} else {
			tv_top_title.setText(school.getName());
		}
	}

	/**
	 * Sets up a class-only user: the school header is hidden, and the current class comes from the
	 * same preference fallback as in initSchool.
	 */
	private void initClassesList() {
		ll_header.setVisibility(View.GONE);
		ll_teacher.setVisibility(View.VISIBLE);
		String classesId = preferenceService.getStringMessage(
				"xh_hs_tea_login_sch_cla", "classes_id", "");

		if (!TextUtils.isEmpty(classesId)) {
			classes = classesService.findById(classesId, Classes.class);
		}

		String nowMeta = preferenceService.getStringMessage(
				"xh_homeschool_teacher", "classes_meta", "");
		classesList = classesService.findClassesList("", user.getTeacherId(),
				nowMeta);
		classesList = classesService.findClassesList("", user.getTeacherId(),
				nowMeta);
		if (classes == null && classesList.size() > 0) {
			classes = classesList.get(0);
		}

		if (classes == null) {

			tv_top_title.setText("请选择班级");
			preferenceService.saveStringMessage(
					"xh_hs_tea_login_sch_cla", "classes_id", "");
		} else {
			tv_top_title.setText(classes.getName());
			preferenceService.saveStringMessage(
					"xh_hs_tea_login_sch_cla", "classes_id",
					classes.getId());
		}
		// Role "0" keeps the selector even with a single class; for other roles a single class
		// disables it and hides the arrow.
		if (!"0".equals(user.getRole())
				&& classesList.size() == 1) {
			ll_classes.setOnClickListener(null);
			iv_down.setVisibility(View.GONE);
		} else {
			ll_classes.setOnClickListener(this);
			iv_down.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_classes:
			// The role is read fresh for each tap; a role other than "0", "1" or "2" makes the
			// header tap do nothing.
			user = GlobalValue.ins().getUser();
			if ("0".equals(user.getRole())) {
				Intent intent = new Intent(mActivity,
						SchoolSelectorActivity.class);
				// Passes the current school so the selector can show it; if no school is chosen,
				// the extra is left out.
				if (school != null) {
					intent.putExtra("school_id", school.getId());
				}
				// Starting from the fragment rather than mActivity sends the result to this
				// fragment's onActivityResult.
				startActivityForResult(intent, SCHOOL_SELETOR_ACTIVITY);
			} else if ("2".equals(user.getRole())) {
				Intent intent = new Intent(mActivity,
						ClassesSelectorActivity.class);
				startActivityForResult(intent, CLASSES_SELETOR_ACTIVITY);
			} else if ("1".equals(user.getRole())) {
				Intent intent = new Intent(mActivity,
						ClassesSelectorActivity.class);
				startActivityForResult(intent, CLASSES_SELETOR_ACTIVITY_2);
			}
			break;
		case R.id.rl_student_audit:
			// Each detail screen needs its context object chosen first; without it a toast is
			// shown and nothing is started.
			if (classes == null) {
				XxsgUtil.toast(mActivity, "请选择班级");
				return;
			} else {
				Intent intent = new Intent(mActivity,
						AuditStudentActivity.class);
				intent.putExtra("classes", classes);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.rl_teacher_manage:
			if (school == null) {
				XxsgUtil.toast(mActivity, "请选择园所");
				return;
			} else {
				Intent intent = new Intent(mActivity,
						SchoolTeacherActivity.class);
				// Teacher management receives only the school id, while class management and the
				// cook book receive the whole School object.
				intent.putExtra("school_id", school.getId());
				mActivity.startActivity(intent);
			}
			break;
		case R.id.rl_class_manage:
			if (school == null) {
				XxsgUtil.toast(mActivity, "请选择园所");
				return;
			} else {
				Intent intent = new Intent(mActivity,
						SchoolClassesActivity.class);
				intent.putExtra("school", school);
				mActivity.startActivity(intent);
			}
			break;
		case R.id.rl_cook_book:
			// Roles "0" and "1" must have a school, which is passed to the cook book; other roles
			// open it without a school extra.
			if ("0".equals(user.getRole())) {
				if (school == null) {
					XxsgUtil.toast(mActivity, "请选择园所");
					return;
				} else {
					Intent i = new Intent(mActivity, WeekCookBookActivity.class);
					i.putExtra("school", school);
					startActivity(i);
				}
			} else if ("1".equals(user.getRole())) {
				if (school == null) {
					XxsgUtil.toast(mActivity, "请选择园所");
					return;
				} else {
					Intent i = new Intent(mActivity, WeekCookBookActivity.class);
					i.putExtra("school", school);
					startActivity(i);
				}
			} else {
				Intent i = new Intent(mActivity, WeekCookBookActivity.class);
				startActivity(i);
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled selections change nothing; only RESULT_OK makes the matching setup re-read its
		// stored choice.
		if (requestCode == CLASSES_SELETOR_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK) {
				initClassesList();
			}
		} else if (requestCode == SCHOOL_SELETOR_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK) {
				// The school selector returns the id in an extra; it is saved before
				// initSchoolList runs, which reads it back from preferences.
				String schoolId = data.getStringExtra("school_id");
				preferenceService.saveStringMessage(
						"xh_hs_tea_login_sch_cla", "school_id",
						schoolId);
				initSchoolList();
			}
		} else if (requestCode == CLASSES_SELETOR_ACTIVITY_2) {
			if (resultCode == Activity.RESULT_OK) {
				initSchool();
			}
		}
	}
	
	/**
	 * Clears the child fragment manager reference after detaching.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the base Fragment's private mChildFragmentManager field to null by reflection; if
		// the field is missing or cannot be written, detaching fails with a RuntimeException.
		Field childFragmentManager = null;
		try {
			childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {

			throw new RuntimeException(e);
		}

	}
}
