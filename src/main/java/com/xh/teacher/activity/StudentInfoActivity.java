/*
 * Shows one student taken from GlobalValue: name, nickname, sex icon, birthday, main mobile, head
 * image, the nicknames of bound accounts and a QR code scaled to the screen width. Loading waits
 * for the first window focus and runs once. The head image is replaced by a chain of activity
 * results: camera or picker, then crop, then upload, after which the new image URLs are saved
 * through the student service. A missing union code is fetched from the server before the QR code
 * is drawn, and finishing clears the global student.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.constant.QrcodeConstant;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.PictureUtil;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.Student;
import com.xh.teacher.bean.StudentBind;
import com.xh.teacher.http.GetStudentQCodeTask;
import com.xh.teacher.http.UpdateStudentHeadTask;
import com.xh.teacher.model.GetStudentQCodeResult;
import com.xh.teacher.model.UpdateStudentHeadResult;
import com.xh.teacher.pop.PictureSavePopup;
import com.xh.teacher.pop.SelectPicturePopup;
import com.xh.teacher.service.IClassesStudentService;
import com.xh.teacher.service.IFileDataService;
import com.xh.teacher.service.impl.ClassesStudentServiceImpl;
import com.xh.teacher.service.impl.FileDataServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * @descrition ：学生信息
 */
public class StudentInfoActivity extends AbstractActivity
{
	@ViewInject(R.id.tv_top_title)
	private TextView tv_top_title;
	@ViewInject(R.id.iv_qrcode_background)
	private ImageView iv_qrcode_background;
	@ViewInject(R.id.tv_bind_more)
	private TextView tv_bind_more;
	@ViewInject(R.id.tv_student_nickname)
	private TextView tv_student_nickname;
	@ViewInject(R.id.iv_sex)
	private ImageView iv_sex;
	@ViewInject(R.id.tv_student_birthday)
	private TextView tv_student_birthday;
	@ViewInject(R.id.tv_student_mainmobile)
	private TextView tv_student_mainmobile;
	@ViewInject(R.id.ll_bind_info)
	private LinearLayout ll_bind_info;
	@ViewInject(R.id.ll_bind_info_next)
	private LinearLayout ll_bind_info_next;
	@ViewInject(R.id.iv_qcode_image)
	private ImageView iv_qcode_image;
	@ViewInject(R.id.iv_head)
	private ImageView iv_head;

	private Student student;
	// 学生绑定信息
	private List<StudentBind> bindList;
	/**
	 * Flips only when there are more than three bindings, and controls whether the second
	 * container with the extra bindings is visible.
	 */
	private boolean isShowAllBind = false;
	/**
	 * Guards initData so it runs once, because onWindowFocusChanged fires on every focus gain.
	 */
	private boolean isInitData = false;
	// 选择图片
	private SelectPicturePopup selectPicturePopup;

	private IFileDataService fileDataService;
	// 保存图片
	private PictureSavePopup pictureSaveWindow;

	// xutils加载图片
	private BitmapUtils bitmapUtils;

	/**
	 * Stays null until a union code is available, and saveQCodeImage does nothing while it is
	 * null.
	 */
	private Bitmap qrCodeBitmap;
	private IClassesStudentService classesStudentService;

	// 选择照片，剪裁类型
	private static final int IMAGE_TAKE_CUT = 2; // 拍照加剪切
	private static final int IMAGE_SELECT_CUT = 3; // 选择图片加剪切
	private static final int IMAGE_CUT = 4;
	/**
	 * Camera target file and its Uri, kept between launching the camera and handling its result,
	 * and carried across recreation through the instance state.
	 */
	private File outputFile;
	private Uri outputUri;

	/**
	 * Pixel sizes of the QR background artwork. They are divided by radio to get on-screen sizes.
	 */
	private int qr_background_side_length = 772; // 二维码背景图边长
	private int qr_background_out_distance = 237; // 二维码最外层透明处距单色背景图边界距离
	private int qr_background_in_width = 298;// 二维码去除两端透明处的长度
	// 实际屏幕与图片pix比值
	private float radio = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_info);
		ViewUtils.inject(mActivity);
		// Restores the photo file saved in onSaveInstanceState, so a camera result that arrives
		// after the activity is recreated can still find the file.
		outputFile = PictureUtil.getTakePictureFile(savedInstanceState);
		if (outputFile != null)
		{
			outputUri = Uri.fromFile(outputFile);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		PictureUtil.saveTakePictureFile(outState, outputFile);
	}

	/**
	 * @descrition ：初始化数据
	 */
	private void initData()
	{
		isInitData = true;
		// With no student, finish() also clears the global holder and nothing else is set up.
		student = GlobalValue.ins().getStudent();
		if (student == null)
		{
			finish();
		}
		else
		{
			bitmapUtils = new BitmapUtils(mActivity);

			bindList = student.getBindList();
			classesStudentService = new ClassesStudentServiceImpl(this);
			fileDataService = new FileDataServiceImpl(this);
			initStudentList();
			// With no bindings the first row is hidden. With one to three bindings only the more
			// toggle is hidden, since initStudentList leaves the second container empty.
			if (bindList.size() == 0)
			{
				ll_bind_info.setVisibility(View.GONE);
			}
			else if (bindList.size() <= 3)
			{
				tv_bind_more.setVisibility(View.GONE);
			}

			tv_top_title.setText(student.getName());
			tv_student_nickname.setText(student.getNickName());
			// Any value other than these two codes leaves the layout's default sex image.
			if ("sex_01".equals(student.getSex()))
			{
				iv_sex.setImageResource(R.drawable.ic_boy);
			}
			else if ("sex_02".equals(student.getSex()))
			{
				iv_sex.setImageResource(R.drawable.ic_girl);
			}
			tv_student_birthday.setText(student.getBirthday());

			tv_student_mainmobile.setText(student.getMainMobile());
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://img.example",
					student.getImgLarge());

			ViewGroup.LayoutParams lp_qr_background = iv_qrcode_background.getLayoutParams();
			// Example: Config.width 1080 gives radio = 772 / 980 ≈ 0.788, so the background
			// becomes 980 px square, which is the screen width minus 100.
			radio = (float) (qr_background_side_length + 0.0) / (Config.width - 100);
			lp_qr_background.width = (int) (qr_background_side_length / radio);
			lp_qr_background.height = (int) (qr_background_side_length / radio);
			iv_qrcode_background.setLayoutParams(lp_qr_background);
			
			RelativeLayout.LayoutParams lp_qcode_image = (RelativeLayout.LayoutParams) iv_qcode_image
					.getLayoutParams();
			// Uses the same radio so the QR image keeps its place inside the scaled background:
			// 298 / 0.788 ≈ 378 px at that width.
			lp_qcode_image.width = (int) (qr_background_in_width / radio);
			lp_qcode_image.height = (int) (qr_background_in_width / radio);
			iv_qcode_image.setLayoutParams(lp_qcode_image);

			initQCode(radio);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// First focus only, so the view is attached before the layout params are changed.
		if (hasFocus && !isInitData)
		{
			initData();
		}
	}

	/**
	 * @descrition ：初始化学生绑定信息列表
	 */
	public void initStudentList()
	{
		// Clears both containers first, so calling this again does not duplicate rows.
		ll_bind_info.removeAllViews();
		ll_bind_info_next.removeAllViews();
		for (int i = 0; i < bindList.size(); i++)
		{
			StudentBind studentBind = bindList.get(i);
			View rootView = LayoutInflater.from(mActivity).inflate(
					R.layout.adapter_student_bind, null);
			TextView tv_bind_nickname = (TextView) rootView.findViewById(R.id.tv_bind_nickname);
			tv_bind_nickname.setText(studentBind.getNickName());
			// The first three bindings go in the visible row and the rest in the toggled
			// container. For example, five bindings put indices 0–2 in ll_bind_info and 3–4 in
			// ll_bind_info_next.
			if (i < 3)
			{
				ll_bind_info.addView(rootView);
			}
			else
			{
				ll_bind_info_next.addView(rootView);
			}
		}
	}

	/**
	 * @descrition ：显示或隐藏更多绑定信息
	 */
	public void showOrHideMoreBind()
	{
		// With three or fewer bindings the flag stays false, so the second container stays hidden.
		if (bindList.size() > 3)
		{
			if (isShowAllBind)
			{
				isShowAllBind = false;
			}
			else
			{
				isShowAllBind = true;
			}
		}

		if (isShowAllBind)
		{
			ll_bind_info_next.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_bind_info_next.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.iv_head, R.id.tv_bind_more, R.id.iv_qcode_image })
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_qcode_image:
				saveQCodeImage();
				break;
			case R.id.iv_head:
				showPicture();
				break;
			case R.id.tv_bind_more:
				showOrHideMoreBind();
				break;
			default:
				break;
		}
	}

	/**
	 * @description ：拍照后，剪切图片
	 */
	public void takePictureAndCut()
	{
		// The camera is used only when external storage is mounted. Otherwise the user gets a
		// toast and no state changes.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File dir = new File(FileUtil.getCameraPath());
			if (!dir.exists())
			{
				dir.mkdir();// 创建应用目录
			}
			// 照片存储路径
			outputFile = new File(FileUtil.getCameraPath(), XhDateUtil.formatTime(
					"yyyyMMdd_HHmmss", new Date())
					+ ".jpg");

			// An empty placeholder is created before the camera opens. If creation fails, the
			// method returns without launching the camera.
			if (!outputFile.exists())
			{
				try
				{
					outputFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return;
				}
			}
			// The camera writes to this Uri. The same file is later passed to the crop screen by
			// path.
			outputUri = Uri.fromFile(outputFile);
			Intent intent = PictureUtil.getTakePictureIntent(outputUri);
			startActivityForResult(intent, IMAGE_TAKE_CUT);
		}
		else
		{
			Toast.makeText(mActivity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @description ：获取本地图片，并选择后，剪切图片
	 */
	public void selectPictureAndCut()
	{
		// The picker returns the chosen path in the "path" extra, which onActivityResult sends on
		// to pictureCut.
		Intent intent = new Intent(mActivity, PickOnePicActivity.class);
		mActivity.startActivityForResult(intent, IMAGE_SELECT_CUT);
	}

	/**
	 * @description ：裁剪
	 * @param path
	 *            ：原图片路径
	 */
	public void pictureCut(String path)
	{
		// Requests a square crop (aspect 1:1). CropActivity returns the cropped file path in the
		// "data" extra, handled under IMAGE_CUT.
		Intent intent = new Intent(mActivity, CropActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("path", path);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		mActivity.startActivityForResult(intent, IMAGE_CUT);
	}

	/**
	 * @description ：获取学生二维码，并显示
	 */
	private void initQCode(float radio)
	{
		String unionCode = student.getUnionCode();
		// With no union code, the server request's callback sets the code and calls this method
		// again to draw the QR code.
		if (TextUtils.isEmpty(unionCode))
		{
			getUnioncode();
		}
		else
		{
			// The bitmap is generated at the same pixel size given to iv_qcode_image in initData.
			qrCodeBitmap = Config.getQrcode(QrcodeConstant.Type.STUDENT, unionCode,
					(int) (qr_background_in_width / radio));
			iv_qcode_image.setImageBitmap(qrCodeBitmap);
		}
	}

	/**
	 * @description ：服务器获取，学生信息包含的QRCode
	 */
	private void getUnioncode()
	{
		GetStudentQCodeTask codeTask = new GetStudentQCodeTask(this, this, student.getId());
		codeTask.setCallback(new RequestCallBack<GetStudentQCodeResult>()
		{
			@Override
			public void onSuccess(final GetStudentQCodeResult xhResult)
			{
				// Student fields, the service update and the ImageView are all touched inside
				// runOnUiThread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						student.setUnionCode(xhResult.returnResult.stuUnionCode);
						// Persists the fetched code locally, so the next load reads it from the
						// student and skips the request.
						classesStudentService.update(student);

						initQCode(radio);
					}
				});
			}
		});
		codeTask.executeRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == IMAGE_TAKE_CUT)
		{
			// -1 is Activity.RESULT_OK.
			if (resultCode == -1)
			{
				PictureUtil.dealWithTakePicture(mActivity, outputUri);
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				PictureUtil.getTakePictureUriInMedia(mActivity, outputFile);

				// Takes the path before both fields are cleared, so pictureCut gets it while the
				// next capture starts from a clean state.
				String path = outputFile.getPath();
				outputFile = null;
				outputUri = null;
				pictureCut(path);
			}
			else
			{
				// On cancel, deletes the empty placeholder file made in takePictureAndCut.
				if (outputFile != null)
				{
					FileUtil.deleteFile(outputFile.getAbsolutePath());
					outputFile = null;
				}
				outputUri = null;
			}
		}
		else if (requestCode == IMAGE_SELECT_CUT)
		{
			// 判断照片是否选择
			if (resultCode == -1)
			{
				pictureCut(data.getStringExtra("path"));
			}
		}
		else if (requestCode == IMAGE_CUT)
		{
			if (resultCode == -1 && data != null)
			{
				String cropPath = data.getStringExtra("data");
				uploadHead(cropPath);
			}
		}
	}

	/**
	 * @description ：上传学生头像，并保存本地
	 */
	public void uploadHead(String path)
	{
		// An empty or null crop path sends no request.
		if (!TextUtils.isEmpty(path))
		{
			UpdateStudentHeadTask updateTask = new UpdateStudentHeadTask(this, this,
					student.getId(), path);
			updateTask.setCallback(new RequestCallBack<UpdateStudentHeadResult>()
			{
				@Override
				public void onSuccess(final UpdateStudentHeadResult xhResult)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// The local cropped file is deleted only after a successful upload.
							// All three server image sizes are stored, and the large one is shown.
							FileUtil.deleteFile(path);
							student.setImgSmall(xhResult.returnResult.shImgSmall);
							student.setImgNormal(xhResult.returnResult.shImgNormal);
							student.setImgLarge(xhResult.returnResult.shImgLarge);
							classesStudentService.update(student);

							// 显示图片
							XhBitmapUtil.displayImage(bitmapUtils, iv_head,
									"http://img.example", student.getImgLarge());
						}
					});
				}
			});
			updateTask.executeRequest();
		}
	}

	@Override
	public void finish()
	{
		// Clears the shared student before finishing, so a later screen does not reuse this one.
		GlobalValue.ins().clearStudent();
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * @descrition ：显示选择图片弹窗
	 */
	public void showPicture()
	{
		// The popup is built once and reused on later taps.
		if (selectPicturePopup == null)
		{
			selectPicturePopup = new SelectPicturePopup(this);
			selectPicturePopup.setOutsideTouchable(true);
			selectPicturePopup.setCallBack(new SelectPicturePopup.CallBack()
			{
				@Override
				public void onTakePicture()
				{
					takePictureAndCut();
				}

				@Override
				public void onSelectPicture()
				{
					selectPictureAndCut();
				}
			});
		}
		selectPicturePopup.showAtLocation((View) findViewById(R.id.pop_container), Gravity.TOP, 0, 0);
	}

	/**
	 * @description ：保存二维码图片
	 */
	public void saveQCodeImage()
	{
		// Nothing happens until the QR bitmap exists.
		if (qrCodeBitmap != null)
		{
			if (pictureSaveWindow == null)
			{
				pictureSaveWindow = new PictureSavePopup(this);
				pictureSaveWindow.setCallBack(new PictureSavePopup.CallBack()
				{
					@Override
					public void onSavePicture()
					{
						// Builds the saved image in layers: the background resource, then the
						// drawing cache of the scaled background view, then that of the QR view,
						// each merged by XhBitmapUtil.createBitmap. The result is written to the
						// camera directory.
						Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.bg_img_qcode);

						iv_qrcode_background.setDrawingCacheEnabled(true);
						iv_qrcode_background.buildDrawingCache();
						Bitmap iv_bitmap_bg = iv_qrcode_background.getDrawingCache();
						Bitmap finalBitmap = XhBitmapUtil.createBitmap(bgBitmap, iv_bitmap_bg);

						iv_qcode_image.setDrawingCacheEnabled(true);
						iv_qcode_image.buildDrawingCache();
						Bitmap iv_bitmap_qcode = iv_qcode_image.getDrawingCache();
						finalBitmap = XhBitmapUtil.createBitmap(finalBitmap, iv_bitmap_qcode);

						fileDataService.savePicture(finalBitmap, FileUtil.getCameraPath());
					}
				});
			}
			pictureSaveWindow.showAtLocation((View) findViewById(R.id.pop_container),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

}
