/*
 * Shows a grid of the device's images from MediaStore and lets the user pick up to a limit. The
 * picks are kept in the static Config.selectedPictureList, not in this activity. onCreate binds an
 * empty adapter, updates the title counter and starts MyTask, which reads the image rows off the
 * main thread and hands the whole list to the adapter when it is done. Each tap toggles a
 * selection against the remaining quota. The finish button marks the selection as confirmed, and
 * any other exit through finish() clears it.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.teacher.R;
import com.xh.teacher.adapter.SelectPicAdapter;
import com.xh.teacher.bean.XhPicture;
import com.xh.teacher.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */
public class SelectPicActivity extends AbstractActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private TextView tv_top_title;//顶部标题

	private GridView gv_add_album;//图片列表

	private SelectPicAdapter selectPicAdapter;//图片列表适配器

    private Button btn_finish;//完成

    private Intent fromIntent;

    private Activity activity;

    private boolean isSelect;//是否点击了完成
    
    private List<XhPicture> pictureList;//图片列表
    
    /**
     * Number of pictures already chosen before this screen opened, read from the "selected_count"
     * extra (0 when it is absent); it is subtracted from Config.PICTURE_LIMIT_COUNT to get the
     * quota for this visit.
     */
    private Integer selectedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		activity = this;

        fromIntent = getIntent();
		selectedCount = fromIntent.getIntExtra("selected_count", 0);
        isSelect = false;
        pictureList = new ArrayList<XhPicture>();
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        btn_finish = (Button) findViewById(R.id.btn_finish);
		//相册
		gv_add_album = (GridView) findViewById(R.id.gv_add_album);
		gv_add_album.setOnItemClickListener(this);
        btn_finish.setOnClickListener(this);
        selectPicAdapter = new SelectPicAdapter(this, gv_add_album, new ArrayList<XhPicture>());
        gv_add_album.setAdapter(selectPicAdapter);
        setCount();
        new MyTask().execute();
	}

	/**
	 * The title shows picked/quota; for example, with a limit of 9 and selected_count 3, picking
	 * two images gives 相册(2/6).
	 */
	public void setCount(){
		tv_top_title.setText("相册(" + Config.selectedPictureList.size() +"/" + (Config.PICTURE_LIMIT_COUNT-selectedCount) +")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // position indexes pictureList, which stays empty until MyTask fills it, so the grid and
        // this list share the same order.
        XhPicture picture = pictureList.get(position);
        if (picture.isSelected()) {
            Config.deleteSelectedPicture(picture);
            // The adapter is given the flag read back from the picture after the Config call, so
            // the grid mirrors whatever state Config left on the picture.
            selectPicAdapter.setSelected(position, picture.isSelected());
            setCount();
        } else {
            // The check is strictly less-than: with a quota of 6, a seventh tap is refused with a
            // toast once six pictures are in the list.
            if (Config.selectedPictureList.size() < Config.PICTURE_LIMIT_COUNT-selectedCount) {
                Config.addSelectedPicture(picture);
                selectPicAdapter.setSelected(position, picture.isSelected());
                setCount();
            } else {
                Toast.makeText(this, "你只能选择"+(Config.PICTURE_LIMIT_COUNT-selectedCount)+"张照片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                isSelect = true;
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Back presses and other exits arrive here with isSelect false and discard the shared
        // selection; the same result code is set on both paths.
        if (!isSelect) {
            Config.clearSelectedPicture();
        }
        setResult(Config.Result.SELECT_PICTURE);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 异步获取图片类
     */
    public class MyTask extends AsyncTask<String, XhPicture, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            final String[] STORE_IMAGES = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.Media.SIZE
            };
            // Only rows with a positive size are read, newest _id first; the columns below are
            // read by index in STORE_IMAGES order (0 path, 1 id, 2 orientation).
            Cursor cursor = MediaStore.Images.Media.query(activity.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    STORE_IMAGES, "_size>0 ", "_id desc ");

            while (cursor.moveToNext()){
                String path = cursor.getString(0);
                long id = Long.parseLong(cursor.getString(1));
                String orient = cursor.getString(2);
                int orientation = 0;  // 图片方向
                // Orientation may be null or blank, and then 0 is kept.
                if (orient != null && !"".equals(orient)){
                    orientation = Integer.parseInt(orient);
                }
                pictureList.add(new XhPicture(id, path, orientation, false));
            }
            cursor.close();
            return 0;
        }

        @Override
        protected void onProgressUpdate(XhPicture... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // This runs on the main thread, so the adapter sees the list only after the whole
            // cursor has been read.
            selectPicAdapter.dataChanged(pictureList);
        }
    }
}
