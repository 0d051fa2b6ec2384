/*
 * Lists a class's teachers by name with a check mark and tracks which rows are checked. Checked
 * rows are kept as position strings in checkedPositionSet, which the constructor seeds from the
 * teacher ids found in selectedTeaIdList. The caller passes a row's position and view to toggle to
 * flip its check. getCheckedItem turns the stored positions back into teachers. The check image
 * shows only when isSelectedMore is true, but the set is kept either way.
 */
package com.xh.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.SchoolTeacher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 班级老师选择适配器
 * 
 */
public class TeacherSelectorAdapter extends ArrayAdapter<SchoolTeacher> {

	private LayoutInflater inflater;
	/**
	 * Holds list positions as decimal strings, not teacher ids, so they match the right teachers
	 * only while the list's order and contents stay the same.
	 */
	private Set<String> checkedPositionSet;
	private boolean isSelectedMore;

	public TeacherSelectorAdapter(Context context, int textViewResourceId,
			List<SchoolTeacher> objects, ArrayList<String> selectedTeaIdList,boolean isSelectedMore) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		checkedPositionSet = new HashSet<String>();
		this.isSelectedMore = isSelectedMore;

		// Walks the list with a running index, so each teacher whose id is listed adds its
		// position, e.g. ids matching the first and third teachers give {"0", "2"}; a null list
		// starts with nothing checked.
		if (selectedTeaIdList != null) {
			int i = 0;
			for (SchoolTeacher schoolTeacher : objects) {
				if (selectedTeaIdList.contains(schoolTeacher.getTeaId())) {
					checkedPositionSet.add("" + i);
				}
				i++;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_teacher_selector,
					null);
			viewHolder = new ViewHolder();
			viewHolder.ll_line_top = (LinearLayout) convertView
					.findViewById(R.id.ll_line_top);
			viewHolder.ll_line_bottom1 = (LinearLayout) convertView
					.findViewById(R.id.ll_line_bottom1);
			viewHolder.ll_line_bottom2 = (LinearLayout) convertView
					.findViewById(R.id.ll_line_bottom2);
			viewHolder.tv_teacher_name = (TextView) convertView
					.findViewById(R.id.tv_teacher_name);
			viewHolder.iv_checked = (ImageView) convertView
					.findViewById(R.id.iv_checked);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			viewHolder.ll_line_top.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ll_line_top.setVisibility(View.GONE);
		}

		if (position == getCount() - 1) {
			viewHolder.ll_line_bottom1.setVisibility(View.GONE);
			viewHolder.ll_line_bottom2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ll_line_bottom1.setVisibility(View.VISIBLE);
			viewHolder.ll_line_bottom2.setVisibility(View.GONE);
		}

		// INVISIBLE keeps the mark's space in the layout when multiple selection is off.
		if (isSelectedMore) {
			viewHolder.iv_checked.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_checked.setVisibility(View.INVISIBLE);
		}

		SchoolTeacher schoolTeacher = getItem(position);
		
		viewHolder.tv_teacher_name.setText(schoolTeacher.getTeaName());
		final ViewHolder holder = viewHolder;

		// Each bind sets the image from the set, so a check follows its position rather than the
		// recycled view.
		if (checkedPositionSet.contains("" + position)) {
			holder.iv_checked.setImageResource(R.drawable.ic_checked);
		} else {
			holder.iv_checked.setImageResource(R.drawable.ic_checked_no);
		}
		return convertView;
	}

	public void toggle(int position, View view) {
		// The view must be a row built by getView, since its holder comes from the tag; the set
		// and the image change together, so the row updates without a rebind.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (checkedPositionSet.contains("" + position)) {
			checkedPositionSet.remove("" + position);
			holder.iv_checked.setImageResource(R.drawable.ic_checked_no);
		} else {
			checkedPositionSet.add("" + position);
			holder.iv_checked.setImageResource(R.drawable.ic_checked);
		}
	}

	public ArrayList<SchoolTeacher> getCheckedItem() {
		ArrayList<SchoolTeacher> selectedTeachers = new ArrayList<SchoolTeacher>();
		// The result follows HashSet iteration order, not list order.
		for (String positionStr : checkedPositionSet) {
			int positon = Integer.parseInt(positionStr);
			selectedTeachers.add(getItem(positon));
		}
		return selectedTeachers;
	}

	private static class ViewHolder {
		private LinearLayout ll_line_top;
		private LinearLayout ll_line_bottom1;
		private LinearLayout ll_line_bottom2;
		private TextView tv_teacher_name;
		private ImageView iv_checked;
	}
}
