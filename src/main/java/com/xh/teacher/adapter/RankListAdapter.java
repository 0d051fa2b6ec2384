/*
 * Shows a ranking of teachers with their picture, name and this month's bean count. Positions 0, 1
 * and 2 get their own crown, bean icon and text color, and all other rows hide the crown. Each row
 * is built once per position and cached in viewMap, so styling set for one position is never
 * carried into another. dataChanged replaces the list and clears that cache.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Rank;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater inflater;
    private List<Rank> rankList;
    private BitmapUtils bitmapUtils;
    /**
     * Rows keyed by position. convertView is ignored, so each position keeps the styling it was
     * built with.
     */
    private Map<Integer, ViewHolder> viewMap;


    public RankListAdapter(Activity activity, List<Rank> rankList) {
        this.mActivity = activity;
        this.rankList = rankList;
        this.viewMap = new HashMap<Integer, ViewHolder>();
        inflater = LayoutInflater.from(mActivity);
        bitmapUtils = new BitmapUtils(mActivity);
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Rank.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (!viewMap.containsKey(position)) {
            final ViewHolder viewHolder = new ViewHolder();
            // Position is taken as the rank, so rankList must already be in ranking order; index 0
            // gets the first-place styling.
            Rank rank = rankList.get(position);
            View v = LayoutInflater.from(mActivity).inflate(R.layout.adapter_rank_list, null);
            viewHolder.rootView = v;
            viewHolder.rank = rank;
            viewHolder.iv_head = (ImageView) v.findViewById(R.id.iv_head);
            viewHolder.iv_crown = (ImageView) v.findViewById(R.id.iv_crown);
            viewHolder.tv_teacher_name = (TextView) v.findViewById(R.id.tv_teacher_name);
            viewHolder.tv_beans = (TextView) v.findViewById(R.id.tv_beans);
            viewHolder.iv_beans = (ImageView) v.findViewById(R.id.iv_beans);
            // The head picture is set through XhBitmapUtil, using this adapter's BitmapUtils and
            // the rank's large image.
            XhBitmapUtil.displayImage(bitmapUtils, viewHolder.iv_head, "http://api.example", rank.getImgLarge());
            viewHolder.tv_teacher_name.setText(rank.getUserName());
            // Appending an empty string yields a String, so setText shows the number as text and
            // never treats it as a resource id.
            viewHolder.tv_beans.setText(rank.getThisMonthBeans() + "");

            // Only the top three rows change the crown, bean icon and bean color. E.g. position 3
            // falls to the last branch and keeps the layout's defaults apart from the hidden
            // crown.
            if (position == 0) {
                viewHolder.iv_crown.setImageResource(R.drawable
                        .ic_rank_crown_first);
                viewHolder.tv_beans.setTextColor(mActivity.getResources().getColor(R.color.rank_first));
                viewHolder.iv_beans.setImageResource(R.drawable.ic_rank_bean_first);
            } else if (position == 1) {
                viewHolder.iv_crown.setImageResource(R.drawable
                        .ic_rank_crown_second);
                viewHolder.tv_beans.setTextColor(mActivity.getResources().getColor(R.color.rank_second));
                viewHolder.iv_beans.setImageResource(R.drawable.ic_rank_bean_second);
            } else if (position == 2) {
                viewHolder.iv_crown.setImageResource(R.drawable
                        .ic_rank_crown_third);
                viewHolder.tv_beans.setTextColor(mActivity.getResources().getColor(R.color.rank_third));
                viewHolder.iv_beans.setImageResource(R.drawable.ic_rank_bean_third);
            } else {
                viewHolder.iv_crown.setVisibility(View.GONE);
            }
            viewMap.put(position, viewHolder);
        }
        return viewMap.get(position).rootView;
    }

    public void dataChanged(List<Rank> rankList) {
        // Cleared before the swap so every row, including the top-three styling, is rebuilt from
        // the new list.
        viewMap.clear();
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private View rootView;
        /**
         * Rank this row was built from.
         */
        private Rank rank;
        //head
        private ImageView iv_head;
        //crown
        private ImageView iv_crown;
        //teacher_name
        private TextView tv_teacher_name;
        //beans
        private TextView tv_beans;
        //bean
        private ImageView iv_beans;
    }

}
