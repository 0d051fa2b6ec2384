/*
 * Supplies ViewPager pages that each show one picture from pathList. A page and its bitmap are
 * created on first request and cached by position in viewMap and bmpMap. instantiateItem and
 * destroyItem add and remove these cached views. getItemPosition reports POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages. dataChangedDelete frees one page's view and bitmap
 * before that refresh.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.activity.PictureInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureInfoAdapter extends PagerAdapter {

    private Activity activity;

    private Map<Integer, View> viewMap;

    private ArrayList<PictureInfoActivity.MyBean> pathList;

    private ViewPager vp_picture;

    private Map<Integer, Bitmap> bmpMap;

    public PictureInfoAdapter(Activity activity, ViewPager vp_picture, ArrayList<PictureInfoActivity.MyBean> pathList) {
        super();
        this.activity = activity;
        this.pathList = pathList;
        this.vp_picture = vp_picture;
        this.bmpMap = new HashMap<Integer, Bitmap>();
        this.viewMap = new HashMap<Integer, View>();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(viewMap.get(position));
        // Only the view leaves the cache. Its bitmap stays in bmpMap, so if the page is built
        // again, getView decodes a new bitmap and overwrites that entry.
        viewMap.remove(position);
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = getView(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void dataChangedDelete(int index) {
        // The bitmap is recycled only if it has not been already; then the entries for index are
        // dropped. getCount still reads pathList, which this method leaves untouched, so the page
        // count falls only when the list given to the constructor is shortened elsewhere.
        vp_picture.removeView(viewMap.get(index));
        Bitmap bmp = bmpMap.get(index);
        if (!bmp.isRecycled()) {
            bmp.recycle();
            System.gc();
        }
        bmpMap.remove(index);
        viewMap.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes the pager destroy and re-instantiate all pages on each
        // notifyDataSetChanged. That is what lets a deletion show up.
        return PagerAdapter.POSITION_NONE;
    }

    public View getView(int position) {
        View view;
        if (viewMap.containsKey(position)) {
            view = viewMap.get(position);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_picture_info, null);
            // The tag carries the position; e.g. page 3 is tagged picture_3.
            view.setTag("picture_" + position);
            ImageView iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            Bitmap bmp = XhBitmapUtil.getSmallBitmap(pathList.get(position).getPath());
            iv_picture.setImageBitmap(bmp);
            bmpMap.put(position, bmp);
            viewMap.put(position, view);
        }
        return view;
    }

    /**
     * Cancel register dataSetObserver
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer)
            ; // support-v4 r7: super.unregisterDataSetObserver is package-private
    }
}
