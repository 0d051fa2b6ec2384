/*
 * Lists classes in a bordered column, reusing row views through convertView, with a ViewHolder
 * stored in each view's tag. Each bind sets which divider lines show for the row's place in the
 * list. It also attaches a click handler that opens ClassInfoActivity for the class in that row.
 */
package com.xh.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.activity.ClassInfoActivity;
import com.xh.teacher.bean.Classes;

import java.util.List;

public class SchoolClassAdapter extends ArrayAdapter<Classes> {

    private LayoutInflater inflater;

    public SchoolClassAdapter(Context context, int textViewResourceId, List<Classes> objects) {
        // The resource id is only handed to ArrayAdapter; getView inflates its own layout.
        super(context, textViewResourceId, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_school_classes, null);
            viewHolder.ll_line_top = (LinearLayout) convertView.findViewById(R.id.ll_line_top);
            viewHolder.ll_line_bottom1 = (LinearLayout) convertView.findViewById(R.id.ll_line_bottom1);
            viewHolder.ll_line_bottom2 = (LinearLayout) convertView.findViewById(R.id.ll_line_bottom2);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.tv_classes_name = (TextView) convertView.findViewById(R.id.tv_classes_name);
            // Storing the holder on the view lets later binds of a recycled row skip findViewById.
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Both branches set visibility because a recycled row may still carry the state of another
        // position.
        if (position == 0) {
            viewHolder.ll_line_top.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_line_top.setVisibility(View.GONE);
        }

        // The last row swaps the regular bottom line for ll_line_bottom2. With a single item,
        // position 0 is both first and last, so it shows the top line and ll_line_bottom2.
        if (position == getCount() - 1) {
            viewHolder.ll_line_bottom1.setVisibility(View.GONE);
            viewHolder.ll_line_bottom2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_line_bottom1.setVisibility(View.VISIBLE);
            viewHolder.ll_line_bottom2.setVisibility(View.GONE);
        }
        final Classes classes = getItem(position);
        // A new listener is set on each bind, so a recycled row opens the class it shows now, not
        // the one it showed before.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ClassInfoActivity.class);
                // The whole Classes object goes in as an extra, which putExtra accepts only for
                // Serializable or Parcelable values.
                intent.putExtra("classes", classes);
                getContext().startActivity(intent);
            }
        });
        viewHolder.tv_classes_name.setText(getItem(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        private LinearLayout ll_line_top;
        private LinearLayout ll_line_bottom1;
        private LinearLayout ll_line_bottom2;
        private LinearLayout ll_item;
        private TextView tv_classes_name;
    }
}
