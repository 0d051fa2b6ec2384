/*
 * Lists provinces and shows the selected one with a white background and green text. getView
 * builds one view per position, caches it in viewMap, and highlights the row whose id matches
 * selectedProvince. clickPosition moves the highlight and returns the new choice. dataChanged
 * swaps in a new list and selection and drops the cached rows so they are built again.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xh.teacher.R;
import com.xh.teacher.bean.Province;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvinceListAdapter extends BaseAdapter {

    private Activity activity;

    private Province selectedProvince;

    private List<Province> provinceList;

    private Map<Integer, ViewHolder> viewMap;

    /**
     * Holder of the highlighted row, so clickPosition can restore its normal colors without
     * searching viewMap.
     */
    private ViewHolder selectedViewHolder;

    public ProvinceListAdapter(Activity activity, Province selectedProvince, List<Province> provinceList) {
        super();
        this.activity = activity;
        this.selectedProvince = selectedProvince;
        this.provinceList = provinceList;
        viewMap = new HashMap<Integer, ViewHolder>();
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Province; the chosen province comes from
        // clickPosition.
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
            Province province = provinceList.get(position);
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_province_list, null);
            viewHolder.rootView = v;
            viewHolder.province = province;
            viewHolder.tv_province_name = (TextView) v.findViewById(R.id.tv_province_name);
            viewHolder.tv_province_name.setText(province.getName());
            // Selection is matched by id, not by object identity, so a separately loaded Province
            // still highlights its row.
            if (null != selectedProvince && selectedProvince.getId().equals(province.getId())) {
                viewHolder.tv_province_name.setBackgroundColor(activity.getResources().getColor(R.color.white));
                viewHolder.tv_province_name.setTextColor(activity.getResources().getColor(R.color.m_green));
                selectedViewHolder = viewHolder;
            }
            viewMap.put(position, viewHolder);
        }
        return viewMap.get(position).rootView;
    }

    public Province clickPosition(int position) {
        // The position must already have a cached row from getView. Clicking the row that is
        // already selected skips the reset, since it is highlighted again just below.
        if (null != selectedViewHolder && !selectedViewHolder.province.getId().equals(viewMap.get(position).province.getId())) {
            selectedViewHolder.tv_province_name.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            selectedViewHolder.tv_province_name.setTextColor(activity.getResources().getColor(R.color.black));
        }
        selectedViewHolder = viewMap.get(position);
        // The choice is read from the cached holder, so it is the province that row was built
        // with.
        selectedProvince = viewMap.get(position).province;
        selectedViewHolder.tv_province_name.setBackgroundColor(activity.getResources().getColor(R.color.white));
        selectedViewHolder.tv_province_name.setTextColor(activity.getResources().getColor(R.color.m_green));
        return selectedProvince;
    }

    public void dataChanged(Province selectedProvince, List<Province> provinceList) {
        // Cleared first so rows are inflated again from the new list, with the highlight matching
        // the new selection.
        viewMap.clear();
        this.selectedProvince = selectedProvince;
        this.provinceList = provinceList;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private View rootView;
        private Province province;

        private TextView tv_province_name;
    }
}
