/*
 * Shows the device's images from the media store in a grid and returns the path of the one tapped.
 * onCreate sets up an empty adapter and starts MyTask. MyTask queries images larger than zero
 * bytes, newest id first, fills pictureList in the background, then hands the list to the adapter
 * on the UI thread. A tap records the picture's path and calls finish, which returns RESULT_OK
 * with a "path" extra after a tap and RESULT_CANCELED otherwise.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.xh.teacher.R;
import com.xh.teacher.adapter.PickOnePicAdapter;
import com.xh.teacher.bean.XhPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * Descr:
 * 选择一张图片
 */
public class PickOnePicActivity extends AbstractActivity implements AdapterView.OnItemClickListener {

    /** *************************************************************************************************
     *                                      变量
     ***************************************************************************************************/
    private AbstractActivity activity;
    private GridView gv_add_album;

    /**
     * Set by a tap, and decides which result finish reports.
     */
    private boolean isSelect = false;
    private String selectedPath = "";

    // 图片列表
    private List<XhPicture> pictureList;
    // 相册GV适配器
    private PickOnePicAdapter pickOnePicAdapter;
    /** *************************************************************************************************
     *                                      生命周期相关
     ***************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_one_pic);
        activity = this;
        pictureList = new ArrayList<>();
        gv_add_album = (GridView) findViewById(R.id.gv_add_album);
        gv_add_album.setOnItemClickListener(this);
        // The adapter starts with its own empty list; pictureList is handed over in onPostExecute.
        pickOnePicAdapter = new PickOnePicAdapter(this, gv_add_album, new ArrayList<XhPicture>());
        gv_add_album.setAdapter(pickOnePicAdapter);
        new MyTask().execute();
    }
    /** *************************************************************************************************
     *                                      方法
     ***************************************************************************************************/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isSelect = true;
        // position indexes pictureList, which matches the adapter once the task has delivered the
        // list.
        XhPicture picture = pictureList.get(position);
        selectedPath = picture.getPath();
        finish();
    }

    @Override
    public void finish() {
        if (isSelect) {
            Intent intent = new Intent();
            intent.putExtra("path", selectedPath);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Projection order matters because doInBackground reads columns by index: 0 path, 1 id, 2
     * orientation. Index 3 (size) is not read there; size is used only in the selection.
     */
    private final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.MediaColumns.SIZE};

    /**
     * Scans the media store off the UI thread. It never publishes progress, and its result is
     * always 0.
     */
    public class MyTask extends AsyncTask<String, XhPicture, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Cursor cursor = android.provider.MediaStore.Images.Media
                    .query(activity.getContentResolver(),
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            STORE_IMAGES,
                            MediaStore.MediaColumns.SIZE + ">0 ",
                            MediaStore.Images.Media._ID + " desc ");
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The id column is read as text and parsed to a long.
                long pictureId = Long.parseLong(cursor.getString(1));
                String orientation = cursor.getString(2);
                int degrees = 0;
                // A null or empty orientation counts as 0 degrees; any other value is parsed, so
                // "90" gives 90.
                if (orientation != null && !"".equals(orientation)) {
                    degrees = Integer.parseInt(orientation);
                }
                pictureList.add(new XhPicture(pictureId, path, degrees, false));
            }
            cursor.close();
            return 0;
        }

        @Override
        protected void onProgressUpdate(XhPicture... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Runs on the UI thread after the scan and gives the adapter the complete list.
            pickOnePicAdapter.dataChanged(pictureList);
        }
    }
}
