/*
 * Lists student leave entries with avatar, name and a selection checkbox, and lets the caller
 * toggle selection on eligible rows. getView builds each row once and caches its views per
 * position in viewMap. toggleSelect later reaches the checkbox through that cache and writes the
 * new state back into the StudentLeave, so it needs getView to have built that position since the
 * last dataChanged.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.StudentLeave;
import com.xh.teacher.constant.StudentLeaveConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveAdapter extends BaseAdapter{

	private Activity activity;
	private List<StudentLeave> leaveList;
	/**
	 * For each position: root view, avatar, name and checkbox at indexes 0 to 3.
	 */
	private Map<Integer, List<View>> viewMap;
	private BitmapUtils bitmapUtils; 
	
	public LeaveAdapter(Activity activity, List<StudentLeave> leaveList){
		this.activity = activity;
		this.leaveList = leaveList;
		viewMap = new HashMap<Integer, List<View>>();
		bitmapUtils = new BitmapUtils(activity);
	}
	
	@Override
	public int getCount() {
		return leaveList.size();
	}

	@Override
	public Object getItem(int position) {
		return leaveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(viewMap.containsKey(position) == false) {
			List<View> viewlist = new ArrayList<View>();
			View view = LayoutInflater.from(activity).inflate(R.layout.adapter_leave, null);
			StudentLeave sl = leaveList.get(position);
			ImageView iv_head = (ImageView )view.findViewById(R.id.iv_head);
			TextView tv_student_name = (TextView )view.findViewById(R.id.tv_student_name);
			tv_student_name.setText(sl.getStuName());
			ImageView iv_isSelected = (ImageView )view.findViewById(R.id.iv_isSelected);
			LinearLayout ll_fold = (LinearLayout )view.findViewById(R.id.ll_fold);
			// getIsSend and getAtteStatus must be non-null here. A sent entry gets the gray icon,
			// and an unsent entry with attendance status "1" gets the green checkbox. An entry
			// whose status is not "1" shows ll_fold.
			if(sl.getIsSend().equals(StudentLeaveConstant.IsSend.YES)) {
				iv_isSelected.setImageDrawable(activity.getResources().getDrawable(R.drawable.leave_gray_selector));
			}
			if (sl.getIsSend().equals(StudentLeaveConstant.IsSend.NO) && sl.getAtteStatus().equals("1")) {
				iv_isSelected.setImageDrawable(activity.getResources().getDrawable(R.drawable.xml_check_green_selector));
			}
			if(sl.getAtteStatus().equals("1") == false) {
				ll_fold.setVisibility(View.VISIBLE);
			}
			// The checkbox starts in the state stored on the entry, so the selection survives the
			// cache being rebuilt by dataChanged.
			iv_isSelected.setSelected(sl.getIsSelected().equals(StudentLeaveConstant.IsSelected.YES));	
			// index order matters: toggleSelect reads the checkbox at index 3
			viewlist.add(view);
			viewlist.add(iv_head);
			viewlist.add(tv_student_name);
			viewlist.add(iv_isSelected);
			viewMap.put(position, viewlist);
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://teacher-server.example", sl.getImgLarge());
		}
		return viewMap.get(position).get(0);
	}
	
	/**
	 * Replacing the list without clearing viewMap would return rows built for the old entries.
	 */
	public void dataChanged(List<StudentLeave> leaveList) {
		this.leaveList = leaveList;
		viewMap.clear();
		notifyDataSetChanged();
	}
	
	public void toggleSelect(int position) {
		StudentLeave sl = leaveList.get(position);
		// Uses the same rule as the green checkbox in getView: unsent with attendance status "1".
		// Other rows are left unchanged.
		if (sl.getIsSend().equals(StudentLeaveConstant.IsSend.NO) && sl.getAtteStatus().equals("1")) {
			ImageView iv_isSelected = (ImageView )viewMap.get(position).get(3);
			boolean isSelected = iv_isSelected.isSelected();
			iv_isSelected.setSelected(!isSelected);
			// isSelected holds the state before the flip, so the stored value is set to its
			// opposite, matching the new checkbox state.
			if(isSelected){
				sl.setIsSelected(StudentLeaveConstant.IsSelected.NO);
			} else {
				sl.setIsSelected(StudentLeaveConstant.IsSelected.YES);
			}
		}
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored rather than passed to the base class.
		if(observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
