/*
 * Lists terms by name, reusing recycled rows through a holder kept on each view's tag. Divider
 * lines depend on position: the first row shows a top line, and the last row swaps the usual
 * bottom line for a second one.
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
import com.xh.teacher.bean.Term;

import java.util.List;

/**
 * 学期选择适配器
 * 
 */
public class TermSelectorAdapter extends ArrayAdapter<Term> {

	private LayoutInflater inflater;

	public TermSelectorAdapter(Context context, int textViewResourceId,
			List<Term> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is inflated and its children looked up only when none is recycled; later binds
		// read the holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_term_selector, null);
			viewHolder.ll_line_top = (LinearLayout) convertView.findViewById(R.id.ll_line_top);
			viewHolder.ll_line_bottom1 = (LinearLayout) convertView.findViewById(R.id.ll_line_bottom1);
			viewHolder.ll_line_bottom2 = (LinearLayout) convertView.findViewById(R.id.ll_line_bottom2);
			viewHolder.tv_term_name = (TextView) convertView.findViewById(R.id.tv_term_name);
		 
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A one-term list gets both: position 0 is also getCount() - 1, so that row shows the top
		// line and the last-row bottom line.
		if (position == 0) {
			viewHolder.ll_line_top.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ll_line_top.setVisibility(View.GONE);
		}

		// Both bottom lines are set on every bind because a recycled view may still carry another
		// row's state.
		if (position == getCount() - 1) {
			viewHolder.ll_line_bottom1.setVisibility(View.GONE);
			viewHolder.ll_line_bottom2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ll_line_bottom1.setVisibility(View.VISIBLE);
			viewHolder.ll_line_bottom2.setVisibility(View.GONE);
		}
		Term term = getItem(position);
		viewHolder.tv_term_name.setText(term.getTermName());
		
		
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout ll_line_top;
		private LinearLayout ll_line_bottom1;
		private LinearLayout ll_line_bottom2;
		private TextView tv_term_name;
	}
}
