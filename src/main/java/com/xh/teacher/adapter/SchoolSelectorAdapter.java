/*
 * Lists schools and marks the selected one with green text, keeping one view per position in
 * viewMap. getView colors the row whose id equals selectedSchool's. clickPosition turns the
 * previous row black and the clicked one green, then returns that school. dataChanged replaces the
 * list and selection and forces every row to be rebuilt.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.School;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolSelectorAdapter extends BaseAdapter {

    private Activity activity;

    private School selectedSchool;

    private List<School> schoolList;

    private Map<Integer, ViewHolder> viewMap;

    /**
     * Holder of the green row, kept so clickPosition can turn it back to black directly.
     */
    private ViewHolder selectedViewHolder;

    public SchoolSelectorAdapter(Activity activity, School selectedSchool, List<School> schoolList) {
        super();
        this.activity = activity;
        this.selectedSchool = selectedSchool;
        this.schoolList = schoolList;
        viewMap = new HashMap<Integer, ViewHolder>();
    }

    @Override
    public int getCount() {
        return schoolList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the School; the chosen school comes from clickPosition.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!viewMap.containsKey(position)) {
            final ViewHolder viewHolder = new ViewHolder();
            School school = schoolList.get(position);
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_school_selector, null);
            viewHolder.rootView = v;
            viewHolder.school = school;
            viewHolder.tv_school_name = (TextView) v.findViewById(R.id.tv_school_name);
            viewHolder.tv_school_name.setText(school.getName());
            // Compared by id, so a School object loaded separately still marks its row.
            if (null != selectedSchool && selectedSchool.getId().equals(school.getId())) {
                viewHolder.tv_school_name.setTextColor(activity.getResources().getColor(R.color.m_green));
                selectedViewHolder = viewHolder;
            }
            viewMap.put(position, viewHolder);
        }
        return viewMap.get(position).rootView;
    }

    public School clickPosition(int position) {
        // The clicked position must already have a row in viewMap. Re-clicking the marked school
        // skips the black reset, because it turns green again just below.
        if (null != selectedViewHolder && !selectedViewHolder.school.getId().equals(viewMap.get(position).school.getId())) {
            selectedViewHolder.tv_school_name.setTextColor(activity.getResources().getColor(R.color.black));
        }
        selectedViewHolder = viewMap.get(position);
        // Taken from the cached holder, so the result is the school that row was built with.
        selectedSchool = viewMap.get(position).school;
        selectedViewHolder.tv_school_name.setTextColor(activity.getResources().getColor(R.color.m_green));
        return selectedSchool;
    }

    public void dataChanged(School selectedSchool, List<School> schoolList) {
        // Cleared first so the next getView calls rebuild rows from the new list and re-mark the
        // new selection.
        viewMap.clear();
        this.selectedSchool = selectedSchool;
        this.schoolList = schoolList;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private View rootView;
        private School school;

        private TextView tv_school_name;
    }
}
