/*
 * Lists grade names with decorative lines and recycles rows through a tagged ViewHolder. Only the
 * first row shows a top line. At the bottom, every row uses one line style except the last, which
 * uses the other.
 */
package com.xh.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.Grade;

import java.util.List;

public class GradeSelectorAdapter extends ArrayAdapter<Grade>
{
	private LayoutInflater inflater;	
	public GradeSelectorAdapter(Context context, int resource, List<Grade> objects)
	{
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_grade_selector, null);
			viewHolder.ll_line_top = (LinearLayout) convertView.findViewById(R.id.ll_line_top);
			viewHolder.ll_line_bottom1 = (LinearLayout) convertView.findViewById(R.id.ll_line_bottom1);
			viewHolder.ll_line_bottom2 = (LinearLayout) convertView.findViewById(R.id.ll_line_bottom2);
			viewHolder.tv_grade_name = (TextView) convertView.findViewById(R.id.tv_grade_name);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		// Both visibilities are set on every call because a recycled row may have been first or
		// last before. With three grades, row 0 shows top and bottom1, row 1 only bottom1, and row
		// 2 bottom2. A single grade shows top and bottom2.
		if(position == 0)
		{
			viewHolder.ll_line_top.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.ll_line_top.setVisibility(View.GONE);
		}
		if(position == getCount() - 1)
		{
			viewHolder.ll_line_bottom1.setVisibility(View.GONE);
			viewHolder.ll_line_bottom2.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.ll_line_bottom1.setVisibility(View.VISIBLE);
			viewHolder.ll_line_bottom2.setVisibility(View.GONE);
		}
		viewHolder.tv_grade_name.setText(getItem(position).getName());
		return convertView;
	}
	
	private static class ViewHolder
	{		
		private LinearLayout ll_line_top;
		private LinearLayout ll_line_bottom1;
		private LinearLayout ll_line_bottom2;
		private TextView tv_grade_name;
	}
}
