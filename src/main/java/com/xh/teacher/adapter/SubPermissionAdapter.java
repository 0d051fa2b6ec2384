/*
 * Lists students with a selectable mark; students whose ids are in initSelecteIds start marked.
 * Each position's view is built once and kept in viewMap with its own selected flag. setSelected
 * flips that flag and the mark for a row the list has already built. dataChanged replaces the
 * students and drops the cached rows, so the marks are rebuilt from initSelecteIds.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.Student;
import com.xh.teacher.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生权限选择适配器
 * 
 */
public class SubPermissionAdapter extends BaseAdapter {

	private Activity activity;
	private List<Student> studentList;
	private List<String> initSelecteIds;
	private Map<Integer, ViewHolder> viewMap;

	public SubPermissionAdapter(Activity activity, List<Student> studentList,List<String> initSelecteIds) {
		this.activity = activity;
		this.studentList = studentList;
		this.initSelecteIds = initSelecteIds;
		this.viewMap = new HashMap<Integer, ViewHolder>();
	}

	@Override
	public int getCount() {
		return studentList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a Student.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each position keeps one view and its selection across
		// scrolling; the starting mark is applied only when the row is first built.
		if (!viewMap.containsKey(position)) {
			ViewHolder viewHolder = new ViewHolder();
			Student stu = studentList.get(position);
			View view = LayoutInflater.from(activity).inflate(
					R.layout.adapter_sub_permission, null);
			viewHolder.rootView = view;
			viewHolder.iv_permission = (ImageView) view.findViewById(R.id.iv_permission);
			viewHolder.tv_permission = (TextView) view.findViewById(R.id.tv_permission);
			viewHolder.tv_permission.setText(stu.getName());
			// Matched by student id. The image's selected state and isSelected are set together
			// and must stay in step.
			if(initSelecteIds.contains(stu.getId())){
				viewHolder.iv_permission.setSelected(true);
				viewHolder.isSelected = true;
			}
			viewMap.put(position, viewHolder);
		}
		return viewMap.get(position).rootView;
	}

	/**
	 * 切换选中状态
	 * 
	 * @param position
	 */
	public void setSelected(int position) {
		LogUtil.i("position:"+position);
		// Needs a row already built by getView for this position; the flag and the image's
		// selected state are flipped together.
		ViewHolder viewHolder = viewMap.get(position);
		if(viewHolder.isSelected){
			viewHolder.iv_permission.setSelected(false);
			viewHolder.isSelected = false;
		}else{
			viewHolder.iv_permission.setSelected(true);
			viewHolder.isSelected = true;
		}
	}
	
	/**
	 * 数据发生变化
	 * 
	 * @param studentList
	 */
	public void dataChanged(List<Student> studentList) {
		viewMap.clear();
		this.studentList = studentList;
		notifyDataSetChanged();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public static class ViewHolder {
		private View rootView;
		private ImageView iv_permission;
		private TextView tv_permission;
		/**
		 * Current selection for this row; it lives in the holder, so it is lost when dataChanged
		 * clears viewMap.
		 */
		private boolean isSelected = false;
	}
}
