/*
 * Shows the class roster, one row per Student, with name, birthday, a bind label and a head image.
 * Each position's row is inflated and filled once, then cached in viewMap. Later calls return that
 * view unchanged and never reuse convertView. A new list must go through dataChanged so the cache
 * is emptied before redraw.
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

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Student;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassesRosterAdapter extends BaseAdapter {

	private Activity activity;
	private BitmapUtils bitmapUtils;
	private List<Student> studentList;
	/**
	 * Holds the rows already built, keyed by position; entries stay until dataChanged.
	 */
	private Map<Integer, View> viewMap;
	
	public ClassesRosterAdapter(Activity activity, List<Student> studentList) {
		this.activity = activity;
		bitmapUtils = new BitmapUtils(activity);
		this.studentList = studentList;
		viewMap = new HashMap<Integer, View>();
	}
	
	@Override
	public int getCount() {
		return studentList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!viewMap.containsKey(position)) {
			View view = LayoutInflater.from(activity).inflate(R.layout.adapter_classes_roster,
					null);
			
			Student student = studentList.get(position);
			ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
			TextView tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
			TextView tv_student_create_time = (TextView) view.findViewById(R.id.tv_student_create_time);
			TextView tv_bind = (TextView) view.findViewById(R.id.tv_bind);
			
			tv_student_name.setText(student.getName());
			// The text is a fixed birth-date label followed by the raw birthday value as the
			// Student returns it.
			tv_student_create_time.setText("出生日期：" + student.getBirthday());
			// getBindList must return a non-null list. When it is empty the bind label is hidden;
			// otherwise the label keeps the visibility set in the layout.
			if (student.getBindList().size() == 0) {
				tv_bind.setVisibility(View.GONE);
			}
			
			// The row is cached before the image load starts, so a repeat call returns it even
			// while the image is still loading.
			viewMap.put(position, view);
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://images.school.example", student.getImgLarge());
		}
		return viewMap.get(position);
	}
	
	public void dataChanged(List<Student> studentList) {
		this.studentList = studentList;
		// Clearing the cache makes every row rebuild from the new list on the next getView.
		viewMap.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
            // Only non-null observers reach the superclass.
            super.unregisterDataSetObserver(observer);
        }
	}

}
