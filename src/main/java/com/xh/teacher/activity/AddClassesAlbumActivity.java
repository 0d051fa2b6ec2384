/*
 * Edits a class album message before it is sent: title, content, attached pictures and who may
 * read it. The user and class come from GlobalValue; a missing user logs out and a missing class
 * closes the screen. Pictures collect in pictureList, which the grid adapter shows. They are added
 * from the gallery selector through the static Config.selectedPictureList or taken by the camera
 * into outputFile, and removed through the picture viewer. outputFile is kept in the saved
 * instance state so a photo survives recreation. Pressing send shows a progress popup, validates,
 * saves through the message service, returns the new message id and finishes.
 */
package com.xh.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.common.util.PictureUtil;
import com.xh.common.util.StringUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.AddClassesAlbumAdapter;
import com.xh.teacher.bean.Classes;
import com.xh.teacher.bean.Message;
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.XhPicture;
import com.xh.teacher.pop.AttentionPop;
import com.xh.teacher.pop.SelectPicturePopup;
import com.xh.teacher.service.IMessageService;
import com.xh.teacher.service.impl.MessageServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.DialogUtil;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.InitData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *班级相册消息发布前编辑类 
 */
public class AddClassesAlbumActivity extends AbstractActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button btn_send;
	private RelativeLayout rl_permision;
	private EditText et_message_title;
	private EditText et_message_content;
	private TextView tv_permision;

	private IMessageService messageService;
	private Intent fromIntent;

	private User user;
	private Classes classes;
	private File outputFile;
	private Uri outputUri;
	/**
	 * Computed at start and again before saving if it came back empty; it is passed unchanged into
	 * the Message.
	 */
	private String unionCheck;
	private List<XhPicture> pictureList;
	private GridView gv_add_album;
	private AddClassesAlbumAdapter addClassesAlbumAdapter;
	private SelectPicturePopup menuWindow;
	private View pop_container;
	private AttentionPop attentionPop;
	/**
	 * Read from the launching intent and passed unchanged into the Message.
	 */
	private String type;
	/**
	 * Visibility setting. The code only distinguishes "1", labelled class public, and "2",
	 * labelled nominee private, and sends it to and receives it from PermissionActivity along with
	 * readerIds.
	 */
	private String range;
	private ArrayList<String> readerIds;
	/**
	 * Guards against sending twice. check clears it at the start and restores it only when
	 * validation fails, so once a send passes, later presses return false.
	 */
	private boolean isCanFinishAdd = true;

	/**
	 * REQUEST_CODE is shared by the permission, picture viewer and gallery screens;
	 * onActivityResult tells them apart by resultCode.
	 */
	private final static int REQUEST_CODE = 1;
	private final static int IMAGE_TAKE = 2;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_classes_album);
		initElement();
		// Restores the camera file after recreation, so a photo taken while this activity was
		// destroyed can still be read; outputUri is rebuilt from it.
		outputFile = PictureUtil.getTakePictureFile(savedInstanceState);
		if (outputFile != null) {
			outputUri = Uri.fromFile(outputFile);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PictureUtil.saveTakePictureFile(outState, outputFile);
	}

	private void initElement() {
		this.user = GlobalValue.ins().getUser();
		this.classes = GlobalValue.ins().getClasses();

		if (user == null) {
			logout();
			return;
		}
		if (classes == null) {
			finish();
			return;
		}

		this.fromIntent = getIntent();
		this.type = fromIntent.getStringExtra("type");
		this.range = "1";
		this.readerIds =new ArrayList<String>();
		
		this.pictureList = new ArrayList<XhPicture>();
		// The adapter is given the same list object that later additions and removals change, and
		// dataChanged is called after each change.
		this.addClassesAlbumAdapter = new AddClassesAlbumAdapter(this,
				pictureList);

		this.unionCheck = StringUtil.getUnicodeCheck(mActivity);

		this.messageService = new MessageServiceImpl(this);

		this.pop_container = findViewById(R.id.pop_container);
		this.btn_send = (Button) findViewById(R.id.btn_send);

		this.et_message_title = (EditText) findViewById(R.id.et_message_title);
		this.et_message_content = (EditText) findViewById(R.id.et_message_content);
		this.rl_permision = (RelativeLayout) findViewById(R.id.rl_permision);
		this.tv_permision = (TextView) findViewById(R.id.tv_permision);
		this.gv_add_album = (GridView) findViewById(R.id.gv_add_album);

		gv_add_album.setAdapter(addClassesAlbumAdapter);

		if (attentionPop == null) {
			attentionPop = new AttentionPop(mActivity);
			attentionPop.setAttentionMsg("发布中。。。");
		}

		initListener();
	}



	private void initListener() {
		this.rl_permision.setOnClickListener(this);
		this.gv_add_album.setOnItemClickListener(this);
		this.btn_send.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_send:
			// The progress popup is shown before validation. check dismisses it when a field is
			// empty, and addMessage dismisses it after saving.
			attentionPop.showAtLocation(pop_container, Gravity.TOP, 0, 0);
			if (check()) {
				addMessage();
			}
			// The keyboard is hidden whatever the outcome of the send.
			hideSoftInput(getWindow().getDecorView().getWindowToken());
			break;
		case R.id.rl_permision:
			Intent intent = new Intent(AddClassesAlbumActivity.this,
					PermissionActivity.class);
			intent.putExtra("message_range", range);
			intent.putExtra("message_reader_ids", readerIds);
			this.startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}

	/**
	 * 数据合法性检查
	 * 
	 * @return true:合法，false:不合法
	 */
	public boolean check() {
		// Title is checked before content, so only one dialog is shown even when both are empty.
		boolean flag = false;
		if (isCanFinishAdd) {
			isCanFinishAdd = false;

			flag = true;
			String title = et_message_title.getText().toString();
			String content = et_message_content.getText().toString();

			if (TextUtils.isEmpty(title)) {
				flag = false;
				DialogUtil.showDialogWithClose(this, "提示", "请填写标题", "确定");
				attentionPop.dismiss(true);
			} else if (TextUtils.isEmpty(content)) {
				flag = false;
				DialogUtil.showDialogWithClose(this, "提示", "请填写内容", "确定");
				attentionPop.dismiss(true);
			}
			if (!flag) {
				isCanFinishAdd = true;
			}
		}
		return flag;
	}

	/**
	 * 执行消息发布方法
	 */
	private void addMessage() {
		// 如果unionCheck为空,则获取
		if (TextUtils.isEmpty(this.unionCheck)) {
			this.unionCheck = StringUtil.getUnicodeCheck(mActivity);
		}
		Message message = new Message(mActivity, this.user, this.classes.getId(), this.type, 
				this.et_message_title.getText().toString(), this.et_message_content
				.getText().toString(), this.pictureList, this.range, this.readerIds, this.unionCheck);
		// The result is set right after save returns, using the id the Message object carries.
		this.messageService.save(message);


		Intent intent = new Intent();
		intent.putExtra("messageId", message.getId());
		// The caller receives the custom code Config.Result.ADD_ALBLUM, not RESULT_OK, so it has
		// to test for that value.
		mActivity.setResult(Config.Result.ADD_ALBLUM, intent);
		attentionPop.dismiss(true);
		mActivity.finish();

	}

	// 点击列表图片显示点击的位置的大图
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions inside the list open the viewer at that picture. Any position past the end,
		// such as an add cell after the pictures, opens the picture chooser instead.
		if (position < pictureList.size()) {
			ArrayList<String> pathList = new ArrayList<String>();
			for (XhPicture xhPicture : pictureList) {
				pathList.add(xhPicture.getPath());
			}
			Intent intent = new Intent(AddClassesAlbumActivity.this,
					PictureInfoActivity.class);
			intent.putStringArrayListExtra("pathList", pathList);
			intent.putExtra("selectedPage", position);
			startActivityForResult(intent, REQUEST_CODE);
		} else {
			hideSoft();
			showPicture();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoft() {
		View v = getCurrentFocus();
		if (v != null && v instanceof EditText) {
			hideSoftInput(v.getWindowToken());
		}
	}

	/**
	 * 处理活动返回的事件,主要1.处理权限设置的返回参数 2.处理 图库选择图片返回的参数 3.处理 摄像机拍照返回的参数
	 */
	@SuppressWarnings("unchecked")
	@Override
	@SuppressLint("InlinedApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理设置权限和选择图库回传的数据
		if (requestCode == REQUEST_CODE) {
			// 选择完图库图片，添加到addClassesAlbumAdapter再更新显示
			if (resultCode == Config.Result.SELECT_PICTURE) {
				// SelectPicActivity's picks arrive in a static list. Copies are added with the
				// flag set to false, and the static list is cleared so the same picks are not
				// added again next time.
				List<XhPicture> selectPictureList = Config.selectedPictureList;
				for (XhPicture xhPicture : selectPictureList) {
					pictureList.add(new XhPicture(xhPicture.getId(), xhPicture
							.getPath(), xhPicture.getAngle(), false));
				}
				addClassesAlbumAdapter.dataChanged(pictureList);
				Config.clearSelectedPicture();
				// 未对权限进行改变设置
			} else if (resultCode == 0) {
				if ("1".equals(range)) {
					tv_permision.setText(getResources().getString(
							R.string.classes_public));
				} else if ("2".equals(range)) {
					tv_permision.setText(getResources().getString(
							R.string.nominee_private));
				}
				// 详细图片信息，返回处理被删除的图片
			} else if (resultCode == Config.Result.DETAIL_PICTURE) {
				int[] orderArr = data.getIntArrayExtra("deletedOrderArr");
				// Removes indices from last to first so earlier removals do not shift later ones.
				// For example, for indices {1, 3} in a list of five, index 3 goes first, then
				// index 1. Because orderArr[i] is an int, List.remove(int) removes by position,
				// not by value.
				for (int i = orderArr.length - 1; i >= 0; i--) {
					pictureList.remove(orderArr[i]);
				}
				addClassesAlbumAdapter.dataChanged(pictureList);
				// 权限设置返回处理
			} else if (resultCode == Config.Result.PERMISSION_ACTIVITY) {
				this.range = data.getStringExtra("message_range");
				this.readerIds = data.getStringArrayListExtra("message_reader_ids");
				if ("1".equals(range)) {
					tv_permision.setText(getResources().getString(
							R.string.classes_public));
				} else if ("2".equals(range)) {
					tv_permision.setText(getResources().getString(
							R.string.nominee_private));
				}
			}

			// 处理拍照回传数据
		} else if (requestCode == IMAGE_TAKE) {
			// 拍照成功
			if (resultCode == RESULT_OK) {
				// After the shot is processed, the UI thread pauses for two seconds before the
				// file is read into an XhPicture.
				PictureUtil.dealWithTakePicture(this, outputUri);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				XhPicture xhPicture = InitData.getPicture(mActivity, outputFile);
				// A null result leaves the list unchanged.
				if (xhPicture != null) {
					pictureList.add(xhPicture);
					addClassesAlbumAdapter.dataChanged(pictureList);
				}
				// 拍照失败或者退出
			} else {
				// After a failed or cancelled shot, the empty file made in takePicture is deleted
				// and both references are cleared, so saved state no longer carries it.
				if (outputFile != null) {
					FileUtil.deleteFile(outputFile.getAbsolutePath());
					outputFile = null;
					outputUri = null;
				}
			}
		}
	}

	/**
	 * 认为用摄像机拍照
	 */
	public void takePicture() {
		// The camera is used only when external storage is mounted; otherwise a toast is shown.
		boolean isSDCard = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDCard) {
			File dir = new File(FileUtil.getCameraPath());
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Names the file by time down to the second with the pattern yyyyMMdd_HHmmss.
			// createNewFile runs only when the file is missing, so two shots in the same second
			// share one file.
			outputFile = new File(FileUtil.getCameraPath(),
					XhDateUtil.formatTime("yyyyMMdd_HHmmss", new Date())
							+ ".jpg");
			if (!outputFile.exists()) {
				try {
					outputFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			this.outputUri = Uri.fromFile(outputFile);
			Intent intent = PictureUtil.getTakePictureIntent(outputUri);
			startActivityForResult(intent, IMAGE_TAKE);
		} else {
			Toast.makeText(AddClassesAlbumActivity.this, "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 显示图片选择 ，在menuWindow中完成相机调用或者图库图片的选择
	 */
	public void showPicture() {
		if (menuWindow == null) {
			menuWindow = new SelectPicturePopup(this);
			menuWindow.setCallBack(new SelectPicturePopup.CallBack() {

				@Override
				public void onTakePicture() {
					takePicture();
				}

				@Override
				public void onSelectPicture() {
					Intent intent = new Intent(mActivity, SelectPicActivity.class);
					// Tells the selector how many pictures are already attached.
					intent.putExtra("selected_count", pictureList.size());
					startActivityForResult(intent, REQUEST_CODE);
				}
			});
		}
		menuWindow.showAtLocation((View) findViewById(R.id.pop_container),
				Gravity.TOP, 0, 0);
	}

}
