/*
 * Builds the rows of a teacher list: each row shows the teacher's real name and the value of
 * getAtlOpenId, shows the manager badge when authority is "1", and draws divider lines depending
 * on whether the row is first or last. The settings button on each row opens a SetAdminPop for
 * that row's teacher. The popup gets the listener passed to the constructor and is placed just
 * below the button.
 */
package com.xh.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.SchoolTeacher;
import com.xh.teacher.listener.SchTeaManagerListener;
import com.xh.teacher.pop.SetAdminPop;

import java.util.List;

/**
 * 学校老师对象适配器
 * 
 */
public class SchoolTeacherAdapter extends ArrayAdapter<SchoolTeacher> {

	private LayoutInflater inflater;
	/**
	 * Handed to every SetAdminPop this adapter opens; the adapter itself never calls it.
	 */
	private SchTeaManagerListener managerListener;

	public SchoolTeacherAdapter(Context context, int textViewResourceId,
			List<SchoolTeacher> objects,SchTeaManagerListener managerListener) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.managerListener = managerListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Rows are recycled: a view is inflated and its children looked up only once, then the
		// holder rides on the view's tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_school_teacher,
					null);
			viewHolder.ll_line_top = (LinearLayout) convertView
					.findViewById(R.id.ll_line_top);
			viewHolder.ll_line_bottom1 = (LinearLayout) convertView
					.findViewById(R.id.ll_line_bottom1);
			viewHolder.ll_line_bottom2 = (LinearLayout) convertView
					.findViewById(R.id.ll_line_bottom2);
			viewHolder.tv_teacher_name = (TextView) convertView
					.findViewById(R.id.tv_teacher_name);
			viewHolder.tv_manager = (TextView) convertView
					.findViewById(R.id.tv_manager);
			viewHolder.tv_teacher_phone = (TextView) convertView
					.findViewById(R.id.tv_teacher_phone);
			viewHolder.btn_setting = (Button) convertView
					.findViewById(R.id.btn_setting);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final copies are needed because the click listener below captures them; since every bind
		// sets a fresh listener, a click on a recycled view acts on the teacher last bound to it.
		final ViewHolder holder = viewHolder;
		final SchoolTeacher schoolTeacher = getItem(position);

		// Only the first row shows the top line; with a single row, position 0 is also the last,
		// so that row shows the top line and the second bottom line.
		if (position == 0) {
			holder.ll_line_top.setVisibility(View.VISIBLE);
		} else {
			holder.ll_line_top.setVisibility(View.GONE);
		}

		if (position == getCount() - 1) {
			holder.ll_line_bottom1.setVisibility(View.GONE);
			holder.ll_line_bottom2.setVisibility(View.VISIBLE);
		} else {
			holder.ll_line_bottom1.setVisibility(View.VISIBLE);
			holder.ll_line_bottom2.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the badge's space in the layout for teachers who are
		// not managers.
		if("1".equals(schoolTeacher.getAuthority())){
			holder.tv_manager.setVisibility(View.VISIBLE);
		}else{
			holder.tv_manager.setVisibility(View.INVISIBLE);
		}
		holder.tv_teacher_name.setText(schoolTeacher.getAccountRealname()); 
		holder.tv_teacher_phone.setText(schoolTeacher.getAtlOpenId());
		
		holder.btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetAdminPop setAdminPop = new SetAdminPop(getContext(),schoolTeacher);
				setAdminPop.setListener(managerListener);
				// getLocationInWindow fills [x, y]; the popup's vertical offset is the button's
				// top plus its height, e.g. a button at y=400 that is 60 tall gives 460, just
				// under the button.
				int[] locations = new int[]{0,0};
				v.getLocationInWindow(locations);
				setAdminPop.showPopupWindow(locations[1] + v.getHeight(),holder.btn_setting);
			}
		});
		
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout ll_line_top;
		private LinearLayout ll_line_bottom1;
		private LinearLayout ll_line_bottom2;
		private TextView tv_teacher_name;
		private TextView tv_manager;
		private TextView tv_teacher_phone;
		private Button btn_setting;
	}
}
