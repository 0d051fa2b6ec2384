/*
 * Fills a grid with pictures, building one row view per position and keeping it in viewMap, so
 * convertView is never reused. Image loading waits for the grid to settle. ScrollListenerImpl
 * records the visible range, and loadBitmaps queues those positions in taskList when scrolling
 * goes idle, or on the first scroll callback that reports visible items. displayImg drains that
 * queue one picture at a time, starting each next load only from the previous load's callback. A
 * new scroll clears the queue, so queued positions beyond the load already running are dropped.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.xh.common.util.XhBitmapUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.XhPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickOnePicAdapter extends BaseAdapter {

    private Activity activity;
    private List<XhPicture> pictureList;

    /**
     * Row holders keyed by position. A holder also carries isTaskFinish, so clearing this map also
     * forgets which pictures were already loaded.
     */
    private Map<Integer, ViewHolder> viewMap;
    private BitmapUtils bitmapUtils;

    /**
     * Positions still waiting to load, kept as decimal strings and parsed back in displayImg. The
     * head of the list is handled next.
     */
    private List<String> taskList;

    private int mFirstVisibleItem = 0;//当前页面显示的第一条item的值
    private int mVisibleItemCount = 0;//当前页面显示的总条目

    /**
     * Set while nothing has been queued for the current data. It lets the first onScroll with
     * visible items start loading without waiting for an idle scroll state.
     */
    private boolean isFirst = true;

    public PickOnePicAdapter(Activity activity, GridView gridView, List<XhPicture> pictureList) {
        super();
        this.activity = activity;
        this.pictureList = pictureList;
        viewMap = new HashMap<Integer, ViewHolder>();
        taskList = new ArrayList<String>();
        bitmapUtils = new BitmapUtils(activity);
        gridView.setOnScrollListener(new ScrollListenerImpl());
    }

    @Override
    public int getCount() {
        return pictureList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A view is inflated only once per position and returned again on later calls. Its image
        // stays empty until displayImg reaches that position.
        if (!viewMap.containsKey(position)) {
            final ViewHolder viewHolder = new ViewHolder();
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_pick_one_pic, null);
            viewHolder.iv_picture = (ImageView) v.findViewById(R.id.iv_picture);
            viewHolder.rootView = v;
            viewMap.put(position, viewHolder);
        }
        return viewMap.get(position).rootView;
    }

    public void dataChanged(List<XhPicture> pictureList) {
        this.pictureList = pictureList;
        // Dropping the cached holders makes getView inflate fresh rows for the new list, and
        // resetting isFirst lets the next onScroll queue them.
        viewMap.clear();
        isFirst = true;
        notifyDataSetChanged();
    }

    /**
     * Cancel register dataSetObserver
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (null != observer)
            super.unregisterDataSetObserver(observer);
    }

    /**
     * @param current 开始加载图片的item，图片位置从0开始
     * @param count   要加载的图片数量
     */
    private void loadBitmaps(int current, int count) {
        // Replaces any earlier queue instead of appending to it; e.g. current 6 and count 9 queue
        // positions 6 through 14 only.
        taskList.clear();
        for (int i = current; i < current + count; i++)
            taskList.add("" + i);
        displayImg();
    }

    public void displayImg() {
        if (taskList.size() > 0) {
            // Pops one position per call; once the queue is empty the chain stops.
            final int position = Integer.parseInt(taskList.get(0));
            taskList.remove(0);
            final ViewHolder viewHolder = viewMap.get(position);
            // A position whose row was never built by getView is skipped, and the next entry is
            // tried at once.
            if (viewHolder == null) {
                displayImg();
            } else if (!viewHolder.isTaskFinish) {
                // Starts an asynchronous load. The next queued position is taken only inside the
                // callback, so one picture loads at a time.
                bitmapUtils.display(viewHolder.iv_picture, pictureList.get(position).getPath(), new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                                BitmapDisplayConfig config, BitmapLoadFrom from) {
                        // Marked done only on success. A shown picture is skipped in later runs,
                        // while a failed one stays unmarked and is tried again the next time its
                        // position is queued.
                        viewHolder.isTaskFinish = true;
                        // The loaded bitmap is rotated by the picture's stored angle before it
                        // replaces what BitmapUtils displayed.
                        container.setImageBitmap(XhBitmapUtil.rotateBitmap(bitmap, pictureList.get(position).getAngle()));
                        displayImg();
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                        displayImg();
                    }
                });
            } else {
                displayImg();
            }
        }
    }

    public class ViewHolder {
        private View rootView;
        private ImageView iv_picture;
        private boolean isTaskFinish = false;


        public View getRootView() {
            return rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }

        public ImageView getIv_picture() {
            return iv_picture;
        }

        public void setIv_picture(ImageView iv_picture) {
            this.iv_picture = iv_picture;
        }

        public boolean isTaskFinish() {
            return isTaskFinish;
        }

        public void setTaskFinish(boolean isTaskFinish) {
            this.isTaskFinish = isTaskFinish;
        }
    }

    public class ScrollListenerImpl implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Idle means the grid has settled, so the range last saved by onScroll is the one on
            // screen.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //开始加载图片
                loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
            } else {
                //停止加载图片
                taskList.clear();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Saved on every callback, so onScrollStateChanged can load whatever range is visible
            // when scrolling stops.
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            if (isFirst) {
                // The grid may report zero visible items before layout, so loading waits for a
                // real count. isFirst is then cleared, and later loads come only from idle states.
                if (visibleItemCount > 0) {
                    loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
                    isFirst = false;
                }
            }
        }
    }
}
