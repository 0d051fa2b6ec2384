/*
 * Renders attendance rows, each with a student name, a head image and a two-button radio group,
 * and recycles rows through a ViewHolder. The radio state is rebuilt from each StudentAttendance's
 * atteStatus on every bind, and the click listeners write the chosen status straight back into
 * that same object. The list items therefore act as the shared record that callers read after
 * marking. Status "1" maps to the first button, "2" to the second, and "0" or any other value to
 * neither. Rows already holding "1" or "2" at bind time get gray icons and cannot be cleared,
 * while other rows get colored icons and can be toggled off.
 */
package com.xh.teacher.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.StudentAttendance;
import com.xh.teacher.widget.RadioButtonCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceAdapter extends ArrayAdapter<StudentAttendance> {

	private Context context;
	private List<StudentAttendance> saList;
	/**
	 * Records the last view bound at each position; nothing in this class reads it back.
	 */
	private Map<Integer, View> viewMap;
	private BitmapUtils bitmapUtils;

	public AttendanceAdapter(Context context, int textViewResourceId, List<StudentAttendance> saList) {
		super(context, textViewResourceId, saList);
		this.context = context;
		this.saList = saList;
		viewMap = new HashMap<Integer, View>();
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_attendance, null);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.rg_attendance = (RadioGroup) convertView.findViewById(R.id.rg_attendance);
			viewHolder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final RadioGroup rg_attendance = viewHolder.rg_attendance;
		// The layout must have the RadioButtonCenter buttons as the first and second children of
		// rg_attendance, or these casts fail.
		final RadioButtonCenter radio0 = (RadioButtonCenter) rg_attendance.getChildAt(0);
		final RadioButtonCenter radio1 = (RadioButtonCenter) rg_attendance.getChildAt(1);
		final StudentAttendance sa = getItem(position);
		if ("1".equals(sa.getAtteStatus())) {
			radio0.setChecked(true);
		} else if ("2".equals(sa.getAtteStatus())) {
			radio1.setChecked(true);
		} else {
			// Both buttons are unchecked explicitly because a recycled row may still show the
			// previous student's choice.
			radio0.setChecked(false);
			radio1.setChecked(false);
		}
		
		// The branch is chosen from the status at bind time. A row marked while it shows colored
		// icons keeps its toggle behavior until it is bound again.
		if ("1".equals(sa.getAtteStatus()) || "2".equals(sa.getAtteStatus())) {
			radio0.setButtonDrawable(context.getResources().getDrawable(R.drawable.gray_radiobutton_right));
			radio1.setButtonDrawable(context.getResources().getDrawable(R.drawable.gray_radiobutton_wrong));
			// In this branch, clicks can only switch between "1" and "2"; they never reset the
			// status to "0".
			radio0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					radio0.setChecked(true);
					sa.setAtteStatus("1");
				}
			});
			radio1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					radio1.setChecked(true);
					sa.setAtteStatus("2");
				}
			});
		} else {
			radio0.setButtonDrawable(context.getResources().getDrawable(R.drawable.pink_radiobutton_right));
			radio1.setButtonDrawable(context.getResources().getDrawable(R.drawable.blue_radiobutton_wrong));
			radio0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// 可以取消选正常
					if (!"1".equals(sa.getAtteStatus())) {
						radio0.setChecked(true);
						sa.setAtteStatus("1");
					} else {
						rg_attendance.clearCheck();
						
						sa.setAtteStatus("0");
					}
				}
			});
			radio1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// 可以取消选异常
					if (!"2".equals(sa.getAtteStatus())) {
						radio1.setChecked(true);
						sa.setAtteStatus("2");
					} else {
						rg_attendance.clearCheck();
						
						sa.setAtteStatus("0");
					}
				}
			});
		}
		
		
		viewHolder.tv_student_name.setText(sa.getStuName());
		
		viewMap.put(position, convertView);
		// The image is requested even when the value is empty. The check below then clears the
		// bitmap, so a recycled row does not keep the previous student's photo.
		XhBitmapUtil.displayImage(bitmapUtils, viewHolder.iv_head, "http://images.school.example", sa.getImgLarge());
		if (TextUtils.isEmpty(sa.getImgLarge())) {
			viewHolder.iv_head.setImageBitmap(null);
		}
		
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
            // Only non-null observers reach the superclass.
            super.unregisterDataSetObserver(observer);
        }
	}

	private static class ViewHolder {
		ImageView iv_head;
		RadioGroup rg_attendance;
		TextView tv_student_name;
	}
}
