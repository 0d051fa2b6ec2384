/*
 * Fragment that shows the teacher's current class and a set of shortcuts that open class-based
 * screens. Once the host activity is created, it checks the global user (logging out if there is
 * none), looks up its views, wires click handlers and picks the current class. That class is the
 * one whose id is stored in shared preferences, or else the first class found for the teacher, and
 * its id is written back to preferences. Each shortcut puts the class into GlobalValue before
 * starting its activity. An OK result from the class selector reruns the choice.
 */
package com.xh.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.listener.LogoutListener;
import com.xh.teacher.R;
import com.xh.teacher.activity.AttendanceActivity;
import com.xh.teacher.activity.ClassesRosterActivity;
import com.xh.teacher.activity.ClassesSelectorActivity;
import com.xh.teacher.activity.MessageListActivity;
import com.xh.teacher.activity.StatisticsActivity;
import com.xh.teacher.activity.TaskActivity;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.User;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.service.impl.ClassesServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级
 */
@SuppressLint("ValidFragment")
public class ClassesFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code passed when opening the class selector, matched in onActivityResult to know the
	 * selector is what returned.
	 */
	private static final int CLASSES_SELETOR_ACTIVITY = 1;
	private View rootView;// 缓存Fragment view
	private boolean isShowGuide = false;
	private User user;
	private TextView tv_classes_name;
	private LogoutListener logoutListener;
	private IClassesService classesService;
	private SharedPreferenceService preferenceService;
	private List<Classes> classesList;
	private Classes classes;
	private String meta;
	private LinearLayout ll_classes, ll_atte, ll_message, ll_notice, ll_roster, ll_statistics, ll_task;
	private ImageView iv_down;

	/**
	 * 当Fragment被加载到activity的时候会被回调
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Kept in a field because initElement finds every view through it, so onCreateView must
		// run before onActivityCreated.
		rootView = inflater.inflate(R.layout.fragment_classes, container, false);// 关联布局文件

		return rootView;
	}

	/**
	 * 与Activity的onCreate方法对应
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initElement();
	}

	/**
	 * 初始化界面元素
	 */
	@Override
	protected void initElement() {
		// This assignment only compiles because the host activity's type implements
		// LogoutListener.
		logoutListener = mActivity;
		user = GlobalValue.ins().getUser();
		// Without a user, the method returns before any service, view or click handler is set up,
		// so the shortcuts stay inert.
		if (user == null) {
			mActivity.logout();
			return;
		}
		classesService = new ClassesServiceImpl(mActivity);
		preferenceService = new SharedPreferenceService(mActivity);
		meta = preferenceService.getStringMessage("xh_homeschool_teacher", "classes_meta", "");
		classesList = new ArrayList<Classes>();

		tv_classes_name = (TextView) rootView.findViewById(R.id.tv_classes_name);
		ll_classes = (LinearLayout) rootView.findViewById(R.id.ll_classes);
		iv_down = (ImageView) rootView.findViewById(R.id.iv_down);
		ll_atte = (LinearLayout) rootView.findViewById(R.id.ll_atte);

		ll_message = (LinearLayout) rootView.findViewById(R.id.ll_message);
		ll_notice = (LinearLayout) rootView.findViewById(R.id.ll_notice);
		ll_roster = (LinearLayout) rootView.findViewById(R.id.ll_roster);
		ll_statistics = (LinearLayout) rootView.findViewById(R.id.ll_statistics);
		ll_task = (LinearLayout) rootView.findViewById(R.id.ll_task);

		ll_classes.setOnClickListener(this);
		ll_atte.setOnClickListener(this);
		ll_message.setOnClickListener(this);
		ll_notice.setOnClickListener(this);
		ll_roster.setOnClickListener(this);
		ll_statistics.setOnClickListener(this);
		ll_task.setOnClickListener(this);

		initClasses();
	}

	/**
	 * Picks the current class and updates the header. For example, a stored id that is found gives
	 * that class; with no stored id and a list of two classes, the first one is used; with
	 * neither, the header asks the user to choose and the stored id is cleared.
	 */
	private void initClasses() {
		String classesId = preferenceService.getStringMessage("xh_hs_tea_login_sch_cla", "classes_id", "");
		if (!TextUtils.isEmpty(classesId)) {
			// If the lookup returns null, the fallback to the list's first entry below still
			// applies.
			classes = classesService.findById(classesId, Classes.class);
		}
		// The meta value is read from preferences on every call rather than taken from the field,
		// so a call after the selector returns uses the current value.
		String nowMeta = preferenceService.getStringMessage("xh_homeschool_teacher", "classes_meta", "");
		classesList = classesService.findClassesList("", user.getTeacherId(), nowMeta);
		if (classes == null && classesList.size() > 0) {
			classes = classesList.get(0);
		}
		// Saving in both branches keeps the stored id equal to the shown class; the empty string
		// removes a stale id.
		if (classes == null) {
			tv_classes_name.setText("请选择班级");
			preferenceService.saveStringMessage("xh_hs_tea_login_sch_cla", "classes_id", "");
		} else {
			tv_classes_name.setText(classes.getName());
			preferenceService.saveStringMessage("xh_hs_tea_login_sch_cla", "classes_id", classes.getId());
		}

		// Role "0" always keeps the selector. Any other role with exactly one class loses the
		// click handler and the arrow. The else branch restores both because this method reruns
		// after a selection.
		if (!"0".equals(user.getRole()) && classesList.size() == 1) {
			ll_classes.setOnClickListener(null);
			iv_down.setVisibility(View.GONE);
		} else {
			ll_classes.setOnClickListener(this);
			iv_down.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector returns a result other than OK and leaves the current class
		// unchanged.
		if (requestCode == CLASSES_SELETOR_ACTIVITY && resultCode == Activity.RESULT_OK) {
			initClasses();
		}
	}

	/**
	 * 响应事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ll_classes.getId()) {
			Intent intent = new Intent(mActivity, ClassesSelectorActivity.class);
			// Started through the fragment, so the result arrives in this fragment's
			// onActivityResult.
			startActivityForResult(intent, CLASSES_SELETOR_ACTIVITY);
		} else if (v.getId() == ll_atte.getId()) {
			// Every shortcut except the task one needs a chosen class. The class is handed over
			// through GlobalValue rather than intent extras.
			if (classes == null) {
				Config.toast(mActivity, "请选择班级");
			} else {
				GlobalValue.ins().setClasses(classes);
				Intent intent = new Intent(mActivity, AttendanceActivity.class);
				mActivity.startActivity(intent);
			}
		} else if (v.getId() == ll_message.getId()) {
			if (classes == null) {
				Config.toast(mActivity, "请选择班级");
			} else {
				GlobalValue.ins().setClasses(classes);
				Intent intent = new Intent(mActivity, MessageListActivity.class);
				// Message and notice open the same list activity and differ only in the "type"
				// extra, "2" here and "3" below.
				intent.putExtra("type", "2");
				intent.putExtra("isShowHiden", "1");
				mActivity.startActivity(intent);
			}
		} else if (v.getId() == ll_notice.getId()) {
			if (classes == null) {
				Config.toast(mActivity, "请选择班级");
			} else {
				GlobalValue.ins().setClasses(classes);
				Intent intent = new Intent(mActivity, MessageListActivity.class);
				intent.putExtra("type", "3");
				intent.putExtra("isShowHiden", "1");
				mActivity.startActivity(intent);
			}
		} else if (v.getId() == ll_roster.getId()) {
			if (classes == null) {
				Config.toast(mActivity, "请选择班级");
			} else {
				GlobalValue.ins().setClasses(classes);
				Intent intent = new Intent(mActivity, ClassesRosterActivity.class);
				mActivity.startActivity(intent);
			}
		} else if (v.getId() == ll_statistics.getId()) {
			if (classes == null) {
				Config.toast(mActivity, "请选择班级");
			} else {
				GlobalValue.ins().setClasses(classes);
				Intent intent = new Intent(mActivity, StatisticsActivity.class);
				mActivity.startActivity(intent);
			}
		} else if (v.getId() == ll_task.getId()) {
			// No class check here, so GlobalValue receives null when no class is chosen. The
			// activity's startActivityForResult is used, so the result goes to the host activity,
			// not to this fragment.
			GlobalValue.ins().setClasses(classes);
			Intent intent = new Intent(mActivity, TaskActivity.class);
			mActivity.startActivityForResult(intent, Config.Request.TASK_ACTIVITY.intValue());
		}

	}

}
