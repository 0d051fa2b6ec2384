/*
 * Lists the teachers of the school given by the "school_id" extra, keeping one entry per teacher
 * id, and returns the choice through setResult. In single mode (the default), the finish button is
 * hidden, and tapping a row toggles it in the adapter and immediately returns the first checked
 * teacher. In multi mode, the ids passed in by the caller seed the adapter's selection, and the
 * finish button returns every checked teacher as a parcelable list. If the school id is missing,
 * the screen closes at once without setting a result.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.xh.teacher.R;
import com.xh.teacher.adapter.TeacherSelectorAdapter;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.SchoolServiceImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 所有老师选择器;单选时点击listview item直接返回
 *
 */
public class TeacherSelectorActivity extends AbstractActivity {

	@ViewInject(R.id.lv_teachers)
	private ListView lv_teachers;
	@ViewInject(R.id.btn_finish)
	private Button btn_finish;
	
	private String schoolId;// 老师所在的学校
	private ISchoolService schoolService;
	
	private List<SchoolTeacher> teacherList;
	private TeacherSelectorAdapter adapter;
	
	/**
	 * This same list object is handed to the adapter.
	 */
	private ArrayList<String> selectedTeaIdList;// 已选择的老师Id, 只针对批量操作
	private boolean isSelectedMore;	// 是否选择更多, 用于将全部老师改为可选择多个老师
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_selector);
		ViewUtils.inject(mActivity);
		initElement();
	}
	
	private void initElement(){
		// Without a school id, the activity finishes before services or the adapter exist, so the
		// caller receives the default canceled result.
		schoolId = getIntent().getStringExtra("school_id");
		isSelectedMore = getIntent().getBooleanExtra("is_select_more", false);// 默认false
		if(TextUtils.isEmpty(schoolId)){
			this.finish();
			return ;
		}
		if(!isSelectedMore){// 单条件
			btn_finish.setVisibility(View.GONE);
		}
		if(isSelectedMore){// 如果是多条件选择，则拿到已经选择的老师
			// May be null if the caller did not supply the extra; it is passed to the adapter as
			// is.
			selectedTeaIdList = getIntent().getStringArrayListExtra("select_school_teacher_ids");
		} else {
			selectedTeaIdList = new ArrayList<String>();// 单条件下，这里无影响
		}
		schoolService = new SchoolServiceImpl(mActivity);
		teacherList = new ArrayList<SchoolTeacher>();
		initTeacherList();
		adapter = new TeacherSelectorAdapter(mActivity, 1, teacherList, selectedTeaIdList, isSelectedMore);
		lv_teachers.setAdapter(adapter);
	}

	private void initTeacherList(){
		// Cleared first so that calling this again does not append duplicates.
		teacherList.clear();
		// Keeps only the first teacher seen for each teaId: query results with ids A, B, A become
		// A, B, in query order.
		Set<String> teaIdSet = new HashSet<String>();
		List<SchoolTeacher> list = schoolService.queryMustTeacherBySchId(schoolId);
		for(SchoolTeacher teacher : list){
			if(!teaIdSet.contains(teacher.getTeaId())){
				teaIdSet.add(teacher.getTeaId());
				teacherList.add(teacher);
			}
		}
	}
	
	/**
	 * ListView only keeps child views for visible rows, so the absolute position is converted to a
	 * child index. For example, position 12 with first visible row 10 gives child 2, the row view
	 * the adapter updates.
	 */
	private void refresh(int position){
		int firstListItemPosition = lv_teachers.getFirstVisiblePosition();
		int childIndex = position - firstListItemPosition;
		View itemView = lv_teachers.getChildAt(childIndex);
		adapter.toggle(position, itemView);
		// In single mode, one tap both selects and returns.
		if(!isSelectedMore){
			overSelect();
		}
	}
	
	private void overSelect(){
		// Selection state lives in the adapter, not in this activity.
		ArrayList<SchoolTeacher> selectedList = adapter.getCheckedItem();
		Intent intent = new Intent();
		if(isSelectedMore){
			intent.putParcelableArrayListExtra("select_school_teacher_more", selectedList);
		}else {
			// If nothing is checked, the result is still RESULT_OK but has no teacher extra, so
			// callers must handle the missing extra.
			if(selectedList.size() > 0){
				// 单条件下返回选中的第一个老师
				intent.putExtra("select_school_teacher_one", selectedList.get(0));
			}
		}
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@OnItemClick(R.id.lv_teachers)
	public void onItemOnclick(AdapterView<?> parent, View view, int position,
			long id) {
		// Handles taps only from the teacher list.
		if(parent.getId() == lv_teachers.getId()){
			refresh(position);
		}
	}
	
	@OnClick({R.id.btn_finish})
	public void onClick(View v) {
		if(v.getId() == btn_finish.getId()){
			overSelect();
		}
	}
	

}
