/*
 * Lets a user attach a date range and a square-cropped picture to the school passed in the launch
 * intent, then uploads them as a cookbook entry. Both date labels open one shared date popup, and
 * its callback fills start_time or end_time depending on which label opened it. The picture opens
 * a popup that starts either the camera or an in-app picker. Both routes end in CropActivity,
 * whose result becomes picPath. The camera target file is kept across recreation through the
 * saved-instance bundle. Submit checks all three values before running the upload task, and closes
 * the screen on success.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.http.RequestCallBack;
import com.xh.common.listener.DateSelectorListener;
import com.xh.common.pop.DateSelectorPop;
import com.xh.common.util.PictureUtil;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.AddCookBookTask;
import com.xh.teacher.model.AddCookBookResult;
import com.xh.teacher.pop.SelectPicturePopup;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * @类描述：添加食谱
 */
public class AddCookBookActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Read from the "school" parcelable extra. When it is absent, initElement wires no views and
     * no listeners, so no click handler is ever attached.
     */
    private School school;
    private User user;
    private BitmapUtils bitmapUtils;
    /**
     * Dates in yyyy-MM-dd form, as passed to the upload task. They stay null until a date is
     * picked, and submit rejects that.
     */
    private String start_time;
    private String end_time;
    /**
     * Path of the cropped image returned by CropActivity. It is assigned even when the returned
     * string is empty, and submit treats that as no picture.
     */
    private String picPath;

    /**
     * Created on first use and reused for both the start and the end date.
     */
    private DateSelectorPop dateSelectorPop = null;
    private SelectPicturePopup selectPicturePopup;// 选择图片的弹出框

    // 输入相关
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_add_cookbook;
    private ImageView iv_cookbook;
    private Button btn_submit;

    /**
     * Both date choices write into this one Calendar, so it holds the most recent pick of either.
     * It starts at the current time.
     */
    private Calendar currentDate;// 当前时间
    /**
     * Holds START_TIME or END_TIME, so the single popup callback knows which field to fill.
     */
    private int currentChoice;// 当前设置的日期

    // 拍照后的uri
    private Uri outputUri;
    private File outputFile;

    // 三个关键的变量，分别是拍照、选择照片、裁剪
    private static final int IMAGE_TAKE_CUT = 2;
    private static final int IMAGE_SELECT_CUT = 3;
    private static final int IMAGE_CUT = 4;
    private static final int START_TIME = 5;
    private static final int END_TIME = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_cookbook);
        initElement();
        // Brings back the file created before the camera was launched if the activity was
        // recreated. On a fresh start this is null and outputUri stays null.
        outputFile = PictureUtil.getTakePictureFile(savedInstanceState);
        if (outputFile != null) {
            outputUri = Uri.fromFile(outputFile);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera file so a recreated activity can still find the photo when the
        // result arrives.
        PictureUtil.saveTakePictureFile(outState, outputFile);
    }

    /**
     * 初始化元素
     */
    private void initElement() {
        school = getIntent().getParcelableExtra("school");

        if (school != null) {
            bitmapUtils = new BitmapUtils(mActivity);

            tv_start_time = (TextView) findViewById(R.id.tv_start_time);
            tv_end_time = (TextView) findViewById(R.id.tv_end_time);
            tv_add_cookbook = (TextView) findViewById(R.id.tv_add_cookbook);
            iv_cookbook = (ImageView) findViewById(R.id.iv_cookbook);
            btn_submit = (Button) findViewById(R.id.btn_submit);

            currentDate = Calendar.getInstance();
            user = GlobalValue.ins().getUser();

            initListener();
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_cookbook.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_time) {
            showDateSelector(START_TIME);
        } else if (v.getId() == R.id.tv_end_time) {
            showDateSelector(END_TIME);
        } else if (v.getId() == R.id.iv_cookbook) {
            showPicture();
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * The checks run in the order start, end, picture, and only the first missing value is
     * reported. Only onSuccess is overridden: it shows a toast and finishes the activity.
     */
    private void submit() {
        if (TextUtils.isEmpty(start_time)) {
            Config.toast(mActivity, "请输入起始时间");
        } else if (TextUtils.isEmpty(end_time)) {
            Config.toast(mActivity, "请输入结束时间");
        } else if (TextUtils.isEmpty(picPath)) {
            Config.toast(mActivity, "请选择食谱图片");
        } else {
            AddCookBookTask task = new AddCookBookTask(mActivity, mActivity, "食谱上传中...", school.getId(),
                    start_time, end_time, picPath);
            task.setCallback(new RequestCallBack<AddCookBookResult>() {
                @Override
                public void onSuccess(AddCookBookResult xhResult) {
                    super.onSuccess(xhResult);
                    Config.toast(mActivity, "上传成功");
                    finish();
                }
            });
            task.executeRequest();
        }
    }

    /**
     * 展示日期选择框
     */
    public void showDateSelector(int choice) {
        // Must be set before showing, because the listener created on the first call is reused and
        // reads currentChoice when the date changes.
        currentChoice = choice;

        if (dateSelectorPop == null) {
            dateSelectorPop = new DateSelectorPop(mActivity);
            dateSelectorPop.setSelectorListener(new DateSelectorListener() {
                @Override
                public void onChange(int year, int month, int day) {
                    // The month is handed straight to Calendar.set, which counts months from zero.
                    currentDate.set(year, month, day);
                    initDate();
                }
            });
        }

        dateSelectorPop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.TOP, 0, 0);
    }

    /**
     * 展示日期
     */
    private void initDate() {
        // The yyyy-MM-dd string is kept for the request, and the yyyy年MM月dd日 string is only shown
        // on the label.
        String thisChoiceDate = XhDateUtil.formatTime("yyyy-MM-dd", currentDate.getTimeInMillis());
        String choiceDate = XhDateUtil.formatTime("yyyy年MM月dd日", currentDate.getTimeInMillis());
        // Any other currentChoice value leaves both fields and both labels unchanged.
        if (currentChoice == START_TIME) {
            start_time = thisChoiceDate;
            tv_start_time.setText(choiceDate);
        } else if (currentChoice == END_TIME) {
            end_time = thisChoiceDate;
            tv_end_time.setText(choiceDate);
        }
    }

    /**
     * 显示选择图片的窗口
     */
    public void showPicture() {
        // Built once. Its callback sends the take-photo choice to takePictureAndCut and the
        // choose-photo choice to selectPictureAndCut.
        if (selectPicturePopup == null) {
            selectPicturePopup = new SelectPicturePopup(this);
            selectPicturePopup.setOutsideTouchable(true);
            selectPicturePopup.setCallBack(new SelectPicturePopup.CallBack() {

                @Override
                public void onTakePicture() {
                    takePictureAndCut();
                }

                @Override
                public void onSelectPicture() {
                    selectPictureAndCut();
                }
            });
        }
        selectPicturePopup.showAtLocation((View) findViewById(R.id.pop_container), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 拍照后再裁剪
     */
    public void takePictureAndCut() {
        // 判断是否已经插入SD卡，获取拍照后的uri
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Runs only when external storage is mounted. Otherwise a long toast asks for an SD
            // card and no camera is started.
            File dir = new File(FileUtil.getCameraPath());
            if (!dir.exists()) {
                // mkdir creates only the last directory level, and its result is not checked.
                dir.mkdir();
            }

            // The name is the current time to the second in yyyyMMdd_HHmmss.jpg form. Two shots in
            // the same second share a name, and the existing file is reused.
            outputFile = new File(FileUtil.getCameraPath(), XhDateUtil.formatTime("yyyyMMdd_HHmmss", new Date())
                    + ".jpg");

            if (!outputFile.exists()) {
                try {
                    // If the empty file cannot be created, the method returns without starting the
                    // camera.
                    outputFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            outputUri = Uri.fromFile(outputFile);

            // The camera app is asked to write the photo to outputUri, so the image lands in
            // outputFile.
            Intent intent = PictureUtil.getTakePictureIntent(outputUri);

            // 启动拍照系统程序
            startActivityForResult(intent, IMAGE_TAKE_CUT);
        } else {
            Toast.makeText(mActivity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 选择照片后剪裁
     */
    public void selectPictureAndCut() {
        // The picker returns the chosen image path in the "path" extra, which onActivityResult
        // passes on to pictureCut.
        Intent intent = new Intent(mActivity, PickOnePicActivity.class);
        mActivity.startActivityForResult(intent, IMAGE_SELECT_CUT);
    }

    /**
     * 图片剪裁
     * 
     * @param path
     */
    public void pictureCut(String path) {
        // type 0 with aspect 1:1 asks for a square crop. The cropped file path comes back in the
        // "data" extra.
        Intent intent = new Intent(mActivity, CropActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("path", path);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        mActivity.startActivityForResult(intent, IMAGE_CUT);
    }

    /**
     * 处理返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and picker results both feed pictureCut, and only the crop result sets picPath.
        switch (requestCode) {
        case IMAGE_TAKE_CUT:// 拍照
            if (resultCode == Activity.RESULT_OK) {
                // 处理拍照后的图片
                PictureUtil.dealWithTakePicture(mActivity, outputUri);

                // 等待二秒
                try {
                    // Pauses the calling thread for two seconds between processing the photo and
                    // notifying the media store.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 通知媒体库更新
                PictureUtil.getTakePictureUriInMedia(mActivity, outputFile);
                // The path is read before both fields are cleared, so the next camera launch
                // starts from empty state.
                String path = outputFile.getPath();
                outputFile = null;
                outputUri = null;
                pictureCut(path);
            } else {// 需要把文件删除
                // A cancelled or failed camera run deletes the empty placeholder file created
                // before launch.
                if (outputFile != null) {
                    FileUtil.deleteFile(outputFile.getAbsolutePath());
                    outputFile = null;
                }
                outputUri = null;
            }
            break;
        case IMAGE_SELECT_CUT:// 选择照片
            if (resultCode == Activity.RESULT_OK) {
                // data is read without a null check, so a RESULT_OK from the picker must carry an
                // Intent.
                String path = data.getStringExtra("path");
                pictureCut(path);
            }
            break;
        case IMAGE_CUT:// 图片剪裁
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String save_path = data.getStringExtra("data");
                    // picPath is updated even for an empty string. The preview and hiding the add
                    // hint happen only for a non-empty path.
                    picPath = save_path;
                    if (!TextUtils.isEmpty(save_path)) {
                        XhBitmapUtil.displayImage(bitmapUtils, iv_cookbook, "", save_path);
                        tv_add_cookbook.setVisibility(View.GONE);
                    }
                }
            }
            break;
        }
    }
}
