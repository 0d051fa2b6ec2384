/*
 * Lets the user pick one class from tags laid out in wrapping rows and saves the pick to
 * preferences when the screen closes. The saved class id is read first, and its school seeds
 * schoolId. On the first window focus the root width is captured and getClasses chooses a filter:
 * a manager with no school is sent to SchoolSelectorActivity, whose result calls getClasses again;
 * otherwise QueryClassTask runs. Whatever the outcome, initClassesListByMeta reads classes from
 * the service and refreshClassesUI builds the tags. Tapping an unselected tag selects it and
 * finishes, and finish persists the id and sets RESULT_OK.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.QueryClassTask;
import com.xh.teacher.model.ClassesListResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.impl.ClassesServiceImpl;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级选择标签页
 * 
 */
public class ClassesSelectorActivity extends AbstractActivity implements
		View.OnClickListener {
	/**
	 * Request code matched in onActivityResult to take the chosen school.
	 */
	private static final int SELECT_SCHOOL = 1;

	private String classesId;// 班级id
	private List<Classes> classesList;// 班级列表
	private String teacherId;// 老师id
	/**
	 * Makes the first window focus the only one that loads data.
	 */
	private boolean isGetData = false;// 是否获取数据
	private IClassesService classesService;
	private User user;
	private String schoolId;
	private Button btn_school;
	/**
	 * Tag currently drawn as selected; set during refresh when its id matches classesId and on
	 * tap, and read by finish.
	 */
	private ViewHolder selectedViewholder;
	private LinearLayout ll_classes_root;
	/**
	 * Root width in pixels, read once the window has focus because the layout has no measured
	 * width before then.
	 */
	private int cla_width;
	private LinearLayout list_null;
	private boolean isRefreshingUi = false;
	private List<ViewHolder> viewHolderList = new ArrayList<ViewHolder>();
	// 用于测量标签文字宽度
	private Paint paint = new Paint();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_selector);
		initElement();
	}

	private void initElement() {
		user = GlobalValue.ins().getUser();
		classesService = new ClassesServiceImpl(mActivity);

		// Previously chosen class id, empty when none was saved.
		classesId = preferenceService.getStringMessage(
				"xh_hs_tea_login_sch_cla",
				"classes_id",
				"");

		// Taking the school of the saved class lets a manager reopen on the same school.
		Classes classes = classesService.findById(classesId, Classes.class);
		if (classes != null) {
			schoolId = classes.getSchoolId();
			LogUtil.i("schoolId 1:" + schoolId);
		}
		btn_school = (Button) findViewById(R.id.btn_school);
		btn_school.setOnClickListener(this);

		ll_classes_root = (LinearLayout) findViewById(R.id.ll_classes_root);
		list_null = (LinearLayout) findViewById(R.id.list_null);
		
		// 初始化学校选择按钮显示
		if ("1".equals(user.getIsManager())) {
			btn_school.setVisibility(View.VISIBLE);
		} else {
			btn_school.setVisibility(View.GONE);
		}

		classesList = new ArrayList<Classes>();
	}

	/**
	 * 网络请求班级
	 */
	private void getClasses() {
		// 判断teacherId,schoolId
		if ("1".equals(user.getIsManager())) {

			// Managers keep the current schoolId, from the saved class or the selector, and query
			// by school only.
			teacherId = null;

		} else {
			// Non-managers query by their own school when they have one, otherwise by teacher id.
			if (!TextUtils.isEmpty(user.getSchoolId())) {
				schoolId = user.getSchoolId();
				teacherId = null;
			} else {
				schoolId = null;
				teacherId = user.getTeacherId();
			}
		}

		// Only a manager with no school yet is sent to the selector; a non-manager always queries,
		// even with both filters empty.
		if (TextUtils.isEmpty(schoolId) && TextUtils.isEmpty(teacherId)
				&& "1".equals(user.getIsManager())) {
			// 是学校管理人员，主动选择学校
			Intent intent = new Intent(mActivity, SchoolSelectorActivity.class);
			startActivityForResult(intent, SELECT_SCHOOL);
		}
		// 老师登录或者有schoolid的管理人员登录
		else {
			QueryClassTask queryClassTask = new QueryClassTask(mActivity, mActivity, null,teacherId, schoolId);
			queryClassTask.setCallback(new RequestCallBack<ClassesListResult>() {
				@Override
				public void onSuccess(final ClassesListResult classesResult) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 班级信息更新
							classesService.dealWithClassesListResult(schoolId, teacherId, classesResult);
							initClassesListByMeta();
						}
					});
				}

				@Override
				public void onFail(Context context, XhResult result) {
					super.onFail(context, result);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A failed or timed-out request still rebuilds the tags from the
							// service's stored classes.
							initClassesListByMeta();
						}
					});
				}

				@Override
				public void onNetworkTimeout(Context context) {
					super.onNetworkTimeout(context);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initClassesListByMeta();
						}
					});
				}
			});
			queryClassTask.executeRequest();
		}
	}

	/**
	 * 根据返回的班级meta信息刷新界面
	 */
	private void initClassesListByMeta() {
		// Stored meta string passed to the service with the filters to pick the class list.
		String nowMeta = preferenceService.getStringMessage(
				"xh_homeschool_teacher",
				"classes_meta",
				"");
		classesList = classesService.findClassesList(schoolId, teacherId,nowMeta);
		refreshClassesUI();
	}

	/**
	 * 刷新班级标签界面
	 */
	private void refreshClassesUI() {
		isRefreshingUi = true;
		// Clearing first keeps a reload after a school change from duplicating tags.
		ll_classes_root.removeAllViews();
		if (classesList != null && classesList.size() > 0) {

			// Starting at zero forces addNewLayout on the first tag, creating the first row.
			int surplus_width = 0;
			for (int i = 0; i < classesList.size(); i++) {
				View tagView = LayoutInflater.from(mActivity).inflate(R.layout.item_class_tag, null);
				final ViewHolder viewHolder = new ViewHolder();
				viewHolder.cla = classesList.get(i);
				viewHolder.view = tagView;
				viewHolder.ll_classes = (LinearLayout) tagView.findViewById(R.id.ll_classes);
				viewHolder.tv_classes_nosel = (TextView) tagView.findViewById(R.id.tv_classes_nosel);
				viewHolder.tv_classes_sel = (TextView) tagView.findViewById(R.id.tv_classes_sel);

				viewHolder.tv_classes_nosel.setText(classesList.get(i).getName());
				viewHolder.tv_classes_sel.setText(classesList.get(i).getName());
				// Highlights the class matching the saved or last tapped id.
				if (viewHolder.cla.getId().equals(classesId)) {
					selectedViewholder = viewHolder;

					viewHolder.tv_classes_sel.setVisibility(View.VISIBLE);
					viewHolder.tv_classes_nosel.setVisibility(View.GONE);

				} else {
					viewHolder.tv_classes_sel.setVisibility(View.GONE);
					viewHolder.tv_classes_nosel.setVisibility(View.VISIBLE);

				}
				viewHolderList.add(viewHolder);
				// 获取标签本身需要宽度
				paint.setTextSize(viewHolder.tv_classes_nosel.getTextSize());

				// Tag width is the trimmed name's text width plus the horizontal padding of the
				// container and the label; for text of 120 px with paddings 10, 10, 8 and 8 this
				// gives 156.
				int thisTextLength = (int) paint.measureText(viewHolder.cla.getName().trim())
						+ viewHolder.ll_classes.getPaddingLeft()  
                        + viewHolder.ll_classes.getPaddingRight()+viewHolder.tv_classes_nosel.getPaddingLeft()+viewHolder.tv_classes_nosel.getPaddingRight();

				// 当前行剩余宽度不足时换行
				if (surplus_width < thisTextLength) {
					addNewLayout();
					surplus_width = cla_width;
				}

				// The last child of the root is always the row being filled.
				LinearLayout layout = (LinearLayout) ll_classes_root.getChildAt(ll_classes_root.getChildCount() - 1);
				layout.addView(viewHolder.view);
				// Only the unselected label listens, and the guard below ignores taps on the tag
				// already selected.
				viewHolder.tv_classes_nosel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(viewHolder != selectedViewholder) {
							if (selectedViewholder != null) {
								selectedViewholder.tv_classes_nosel.setVisibility(View.VISIBLE);
								selectedViewholder.tv_classes_sel.setVisibility(View.GONE);
							}

							// 选中新的，记录选中班级id
							selectedViewholder = viewHolder;
							classesId = selectedViewholder.cla.getId();
							selectedViewholder.tv_classes_nosel.setVisibility(View.GONE);
							selectedViewholder.tv_classes_sel.setVisibility(View.VISIBLE);
							// Closing goes through the overridden finish, which saves the new id.
							mActivity.finish();
						}
					}
				});

				// 当前行剩余宽度
				surplus_width -= thisTextLength;
			}
		} else {
			// 设置暂无空白提示图标
			list_null.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加新的线性布局，用来添加标签，因为标签布局设置是无法自己换行的。
	 */
	private void addNewLayout() {
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Top margin spaces successive rows apart.
		params.topMargin = getResources().getDimensionPixelSize(
				R.dimen.space_15);
		layout.setLayoutParams(params);
		ll_classes_root.addView(layout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// 获取liearlayout的宽度，为换行做准备
			// 只在第一次加载获取班级
			if (!isGetData) {
				isGetData = true;
				cla_width = ll_classes_root.getWidth();
				getClasses();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_SCHOOL && resultCode == RESULT_OK) {
			// Replaces the school with the picked one and reloads its classes.
			schoolId = data.getStringExtra("school_id");

			getClasses();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btn_school.getId()) {
			Intent intent = new Intent(mActivity, SchoolSelectorActivity.class);
			// Passes the current school so the selector can start from it.
			intent.putExtra("school_id", schoolId);
			startActivityForResult(intent, SELECT_SCHOOL);
		}
	}

	@Override
	public void finish() {
		// A tag highlighted during refresh also counts, so leaving without tapping still saves the
		// unchanged id and returns RESULT_OK.
		if (selectedViewholder != null) {
			preferenceService
					.saveStringMessage(
							"xh_hs_tea_login_sch_cla",
							"classes_id",
							selectedViewholder.cla.getId());
			mActivity.setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * Binds one class to its tag view and its selected and unselected labels.
	 */
	private static class ViewHolder {
		private Classes cla;
		private View view;
		private TextView tv_classes_nosel;
		private TextView tv_classes_sel;
		private LinearLayout ll_classes;
	}
}
