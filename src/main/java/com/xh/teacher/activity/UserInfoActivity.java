/*
 * Shows the signed-in user's profile and lets them edit fields, change the head picture, and bind
 * or unbind mobile, QQ and WeChat accounts. Data starts from GlobalValue's cached user and from
 * UserThird records read through IUserService. After a server task succeeds, its result goes to
 * userService.dealWith, the affected record is read again, and getUserInfo refreshes only the
 * matching views. A head picture passes through a chain of screens (camera or picker, then
 * CropActivity, then uploadHead), each step linked by request codes in onActivityResult. QQ and
 * WeChat binding starts with ShareSDK authorization, whose onComplete callback calls thirdBind.
 * Edit screens report back under Request.USER_INFO_ACTIVITY with distinct result codes.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.common.util.PictureUtil;
import com.xh.common.util.ThirdUtil;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.UserThird;
import com.xh.teacher.http.AccountThirdBindTask;
import com.xh.teacher.http.ThirdUnbindTask;
import com.xh.teacher.http.UpdateAccountHeadTask;
import com.xh.teacher.model.AccountThirdBindResult;
import com.xh.teacher.model.ThirdUnbindResult;
import com.xh.teacher.model.UpdateAccountHeadResult;
import com.xh.teacher.pop.AttentionPop;
import com.xh.teacher.pop.SelectPicturePopup;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.Config.Request;
import com.xh.teacher.util.Config.Result;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class UserInfoActivity extends AbstractActivity implements View.OnClickListener{
	
	/**
	 * Set to this in initElement and used as the Context for intents, tasks and toasts.
	 */
	private AbstractActivity activity;
	
	private IUserService userService;
	private SelectPicturePopup selectPicturePopup;
	
	private User user;
	/**
	 * Cached bindings: null means not bound, and each button's label and click action branch on
	 * that null check.
	 */
	private UserThird qqThird;
	private UserThird wechatThird;
	private UserThird mobileThird;
	
	private RelativeLayout rl_nickname;
	private RelativeLayout rl_realname;
	private RelativeLayout rl_name;
	private RelativeLayout rl_qrcode;
	
	private TextView tv_nickname;
	private TextView tv_realname;
	private TextView tv_name;
	private TextView tv_bind_mobile;
	private TextView tv_name_tag;

	private Button btn_bind_qq;
	private Button btn_bind_wechat;
	private Button btn_bind_mobile;
	private ImageView iv_head;
	
	private RelativeLayout rl_modify_password;
	
	/**
	 * Camera target file, saved and restored through the instance state so its path is not lost if
	 * the activity is recreated while the camera app is in front.
	 */
	private File outputFile;
	private Uri outputUri;
	
	private BitmapUtils bitmapUtils;
	
	//以下发起请求的收到结果码
	private static final int IMAGE_TAKE_CUT = 2;
	/**
	 * onActivityResult tests these codes before Request.USER_INFO_ACTIVITY, so they must differ
	 * from that value or its results would be taken for picture steps.
	 */
	private static final int IMAGE_SELECT_CUT = 3;
	private static final int IMAGE_CUT = 4;
	
	/**
	 * Waiting popup, created on first use and shown while an unbind request runs.
	 */
	private AttentionPop attentionPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the views are built; the Uri is rebuilt from the file because only the
		// file is saved.
		outputFile = PictureUtil.getTakePictureFile(savedInstanceState);
		if (outputFile != null) {
			outputUri = Uri.fromFile(outputFile);
		}
		setContentView(R.layout.activity_user_info);
		initElement();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PictureUtil.saveTakePictureFile(outState, outputFile);
	}
	
	/**
	 * With no cached user it calls logout and leaves every view and service field unset; otherwise
	 * it loads the three binding records and fills the views.
	 */
	private void initElement() {
		activity = this;
		user = GlobalValue.ins().getUser();
		if(user == null){
			logout();
		}else{
			bitmapUtils = new BitmapUtils(activity);
			
			userService = new UserServiceImpl(activity);
			// Binding types are looked up by the keys "qq", "wx" and "sj"; the refresh code after
			// bind, unbind and mobile results uses the same keys.
			qqThird = userService.getUserThird(user.getId(),
					"qq");
			wechatThird = userService.getUserThird(user.getId(),
					"wx");
			mobileThird = userService.getUserThird(user.getId(),
					"sj");
			
			iv_head = (ImageView) findViewById(R.id.iv_head);
			iv_head.setOnClickListener(this);
			
			tv_nickname = (TextView) findViewById(R.id.tv_nickname);
			tv_realname = (TextView) findViewById(R.id.tv_realname);
			tv_name = (TextView) findViewById(R.id.tv_name);
			tv_name_tag = (TextView) findViewById(R.id.tv_name_tag);

			rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
			rl_nickname.setOnClickListener(this);
			rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
			rl_realname.setOnClickListener(this);
			rl_name = (RelativeLayout) findViewById(R.id.rl_name);
			rl_name.setOnClickListener(this);
			rl_qrcode = (RelativeLayout) findViewById(R.id.rl_qrcode);
			rl_qrcode.setOnClickListener(this);

			tv_bind_mobile = (TextView) findViewById(R.id.tv_bind_mobile);
			btn_bind_mobile = (Button) findViewById(R.id.btn_bind_mobile);
			btn_bind_mobile.setOnClickListener(this);
			
			btn_bind_qq = (Button) findViewById(R.id.btn_bind_qq);
			btn_bind_qq.setOnClickListener(this);
			btn_bind_wechat = (Button) findViewById(R.id.btn_bind_wechat);
			btn_bind_wechat.setOnClickListener(this);

			rl_modify_password = (RelativeLayout) findViewById(R.id.rl_modify_password);
			rl_modify_password.setOnClickListener(this);

			tv_nickname.setText(user.getNickName());
			tv_realname.setText(user.getRealName());
			tv_name.setText(user.getName());
			// The tag shows only while isChanged is "0", the same test onClick uses to allow
			// renaming.
			if ("0".equals(user.getIsChanged())) {
				tv_name_tag.setVisibility(View.VISIBLE);
			} else {
				tv_name_tag.setVisibility(View.INVISIBLE);
			}
			
			// The head image is loaded from the server base URL plus the user's large-image path.
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://server.example", user.getImageLargePath());
			initIsBindMobile();
			initIsBindQQ();
			initIsBindWechat();
		}
	}
	
	/**
	 * Re-reads the cached user, then updates only the views tied to the given type; an unknown
	 * type just re-reads the user. The binding types do not reload records, so callers must
	 * refresh the matching UserThird field first.
	 */
	public void getUserInfo(String type) {
		user = GlobalValue.ins().getUser();
		if("updateUserHead".equals(type)){
			XhBitmapUtil.displayImage(bitmapUtils, iv_head, "http://server.example", user.getImageLargePath());
		}else if("modifyUserNickname".equals(type)){
			tv_nickname.setText(user.getNickName());
		}else if("modifyUserRealname".equals(type)){
			tv_realname.setText(user.getRealName());
		}else if("modifyUsername".equals(type)){
			tv_name.setText(user.getName());
			if ("0".equals(user.getIsChanged())) {
				tv_name_tag.setVisibility(View.VISIBLE);
			} else {
				tv_name_tag.setVisibility(View.INVISIBLE);
			}
		}else if("initIsBindMobile".equals(type)){
			initIsBindMobile();
		}else if("initIsBindQQ".equals(type)){
			initIsBindQQ();
		}else if("initIsBindWechat".equals(type)){
			initIsBindWechat();
		}
	}
	
	/**
	 * A null record shows the generic label with a bind-style button; a bound record shows its
	 * openId and switches the button to unbind.
	 */
	public void initIsBindMobile(){
		if (mobileThird == null) {
			tv_bind_mobile.setText("手机");
			btn_bind_mobile.setText("绑定");
			btn_bind_mobile.setBackgroundResource(R.drawable.btn_cus_green_corner_selector);
		}else{
			tv_bind_mobile.setText(mobileThird.getOpenId());
			btn_bind_mobile.setText("取消绑定");
			btn_bind_mobile.setBackgroundResource(R.drawable.btn_unbind_selector);
		}
	}
	
	public void initIsBindQQ(){
		if (qqThird == null) {
			btn_bind_qq.setText("绑定");
			btn_bind_qq.setBackgroundResource(R.drawable.btn_cus_green_corner_selector);
		}else{
			btn_bind_qq.setText("取消绑定");
			btn_bind_qq.setBackgroundResource(R.drawable.btn_unbind_selector);
		}
	}
	
	public void initIsBindWechat(){
		if (wechatThird == null) {
			btn_bind_wechat.setText("绑定");
			btn_bind_wechat.setBackgroundResource(R.drawable.btn_cus_green_corner_selector);
		}else{
			btn_bind_wechat.setText("取消绑定");
			btn_bind_wechat.setBackgroundResource(R.drawable.btn_unbind_selector);
		}
	}

	/**
	 * The popup is built once and reused; its callbacks route to the camera or picker flow.
	 */
	public void showPicture(){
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
	 * Needs mounted external storage, else only a toast. mkdir creates one directory level only.
	 * The file is named by the current time, e.g. "yyyyMMdd_HHmmss.jpg", so two shots in the same
	 * second reuse one file. If creating the file fails, the camera is not started.
	 */
	public void takePictureAndCut(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File dir = new File(FileUtil.getCameraPath());
			if(!dir.exists()){
				dir.mkdir();
			}
			outputFile = new File(FileUtil.getCameraPath(), XhDateUtil.formatTime("yyyyMMdd_HHmmss", new Date())+".jpg");
			if(!outputFile.exists()){
				try {
					outputFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			outputUri = Uri.fromFile(outputFile);
			Intent intent = PictureUtil.getTakePictureIntent(outputUri);
			startActivityForResult(intent, IMAGE_TAKE_CUT);
		}else{
			Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The picker returns the chosen file path in the "path" extra, handled under IMAGE_SELECT_CUT.
	 */
	public void selectPictureAndCut(){
		Intent intent = new Intent(activity, PickOnePicActivity.class);
		activity.startActivityForResult(intent, IMAGE_SELECT_CUT);
	}
	
	/**
	 * Opens the crop screen with a 1:1 aspect ratio; the cropped file's path comes back in the
	 * "data" extra under IMAGE_CUT.
	 */
	public void pictureCut(String path) {
		Intent intent = new Intent(activity, CropActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("path", path);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		activity.startActivityForResult(intent, IMAGE_CUT);
	}

	/**
	 * Ignores a null or empty path. Only success is overridden: it applies the returned user data,
	 * deletes the local cropped file and redraws the head, all on the UI thread. On failure the
	 * file is left in place.
	 */
	public void uploadHead(final String path) {
		if(!TextUtils.isEmpty(path)){
			UpdateAccountHeadTask updateTask = new UpdateAccountHeadTask(activity, activity, path);
			updateTask.setCallback(new RequestCallBack<UpdateAccountHeadResult>() {
				@Override
				public void onSuccess(final UpdateAccountHeadResult xhResult) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							userService.dealWith(xhResult.returnResult);
							FileUtil.deleteFile(path);
							getUserInfo("updateUserHead");
						}
					});
				}
			});
			updateTask.executeRequest();
		}
	}
	
	/**
	 * type is the ShareSDK platform name; it decides which record is reloaded. Any other name
	 * still shows the success toast but refreshes no button.
	 */
	private void thirdBind(final String openId,String accountId,final String type){
		AccountThirdBindTask task = new AccountThirdBindTask(this,this,openId,accountId,type);
		task.setCallback(new RequestCallBack<AccountThirdBindResult>() {
			@Override
			public void onSuccess(final AccountThirdBindResult xhResult) {
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						userService.dealWith(xhResult.returnResult);
						if(QQ.NAME.equals(type)){
							qqThird = userService.getUserThird(user.getId(),"qq");
							getUserInfo("initIsBindQQ");
						}else if(Wechat.NAME.equals(type)){
							wechatThird = userService.getUserThird(user.getId(),"wx");
							getUserInfo("initIsBindWechat");
						}
						
						Config.toast(activity,"绑定成功");
					}
				});
				
			}
		});
		task.executeRequest();
	}
	
	/**
	 * The waiting popup shown by onClick is hidden on success, timeout and failure alike; the
	 * super calls keep the base callback's handling.
	 */
	private void thirdUnbind(final String openId,String accountId,final String type){
		ThirdUnbindTask task = new ThirdUnbindTask(this,this,openId,accountId,type);
		task.setCallback(new RequestCallBack<ThirdUnbindResult>() {
			@Override
			public void onSuccess(final ThirdUnbindResult xhResult) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						userService.dealWith(xhResult.returnResult);
						hiddenAttentionPop();
						
						if(QQ.NAME.equals(type)){
							qqThird = userService.getUserThird(user.getId(),"qq");
							getUserInfo("initIsBindQQ");
						}else if(Wechat.NAME.equals(type)){
							wechatThird = userService.getUserThird(user.getId(),"wx");
							getUserInfo("initIsBindWechat");
						}
						
						Config.toast(activity,"解绑成功");
					}
				});
			}
			
			@Override
			public void onNetworkTimeout(Context context) {
				super.onNetworkTimeout(context);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hiddenAttentionPop();
					}
				});
			}
			
			@Override
			public void onFail(Context context, XhResult xhResult) {
				super.onFail(context, xhResult);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hiddenAttentionPop();
					}
				});
			}
		});
		task.executeRequest();
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		super.onCancel(platform, action);
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		super.onError(platform, action, t);
	}
	
	/**
	 * Only a user-info action with a non-null result starts a bind; openId and platform name come
	 * from the platform's local store, and the name becomes the bind type.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		super.onComplete(platform, action, res);
		if (action == Platform.ACTION_USER_INFOR && res != null) {
			PlatformDb db = platform.getDb();
			String openId = db.getUserId();
			
			String platformNname = db.getPlatformNname();
			thirdBind(openId,user.getId(),platformNname);
	    }
	}

	/**
	 * Dispatches on view id; buttons that toggle between bind and unbind choose by whether the
	 * cached record is null.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == iv_head.getId()){
			showPicture();
		}else if (v.getId() == rl_nickname.getId()) {
			Intent intent = new Intent(activity,ModifyUserNickActivity.class);
			activity.startActivityForResult(intent, Request.USER_INFO_ACTIVITY.intValue());
		} else if (v.getId() == rl_realname.getId()) {
			Intent intent = new Intent(activity,ModifyUserRealActivity.class);
			activity.startActivityForResult(intent, Request.USER_INFO_ACTIVITY.intValue());
		} else if (v.getId() == rl_name.getId()) {
			// Renaming is allowed only while isChanged is "0"; otherwise the click does nothing.
			if ("0".equals(user.getIsChanged())) {
				Intent intent = new Intent(activity,ModifyUsernameActivity.class);
				activity.startActivityForResult(intent, Request.USER_INFO_ACTIVITY.intValue());
			} 
		}else if (v.getId() == rl_qrcode.getId()) {
			Intent intent = new Intent(activity,UserQrcodeActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == btn_bind_mobile.getId()) {
			if (mobileThird == null) {
				Intent bindIntent = new Intent(activity,BindMobileActivity.class); 
				bindIntent.putExtra("fromIntentType", "from_user_info"); 
				activity.startActivityForResult(bindIntent, Request.USER_INFO_ACTIVITY.intValue());
			}else{
				Intent unbindIntent = new Intent(activity,UnbindMobileActivity.class); 
				activity.startActivityForResult(unbindIntent, Request.USER_INFO_ACTIVITY.intValue());
			}
		} else if (v.getId() == btn_bind_qq.getId()) {
			if(qqThird == null){
				// Not bound: start SSO authorization, whose result arrives in onComplete and then
				// thirdBind.
				ThirdUtil.authorizeSSO(ShareSDK.getPlatform(UserInfoActivity.this, QQ.NAME), this);
			} else {
				thirdUnbind(qqThird.getOpenId(),user.getId(),QQ.NAME);
				showAttentionPop("解绑中，请稍后...");
			}
		} else if (v.getId() == btn_bind_wechat.getId()) {
			if(wechatThird == null){
				ThirdUtil.authorizeSSO(ShareSDK.getPlatform(UserInfoActivity.this, Wechat.NAME), this);
			} else {
				thirdUnbind(wechatThird.getOpenId(),user.getId(),Wechat.NAME);
				showAttentionPop("解绑中，请稍后...");
			}
		} else if (v.getId() == rl_modify_password.getId()) {
			Intent intent = new Intent(activity,ModifyPasswordActivity.class);
			activity.startActivityForResult(intent, Request.USER_INFO_ACTIVITY.intValue());
		}
	}

	@Override
	public void finish() {
		// Always returns this result code, so the caller can tell this screen closed.
		setResult(Result.USER_INFO_ACTIVITY.intValue());
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == IMAGE_TAKE_CUT){
			if(resultCode == RESULT_OK){
				// The main thread is paused for two seconds between dealWithTakePicture and
				// getTakePictureUriInMedia.
				PictureUtil.dealWithTakePicture(activity,outputUri);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				PictureUtil.getTakePictureUriInMedia(activity, outputFile);
				// The path is kept before the fields are cleared, so the next capture starts with
				// no stale file.
				String path = outputFile.getPath();
				outputFile = null;
				outputUri = null;
				pictureCut(path);
			}else{
				// Cancelled capture: delete the empty file created before launching the camera.
				if(outputFile != null){
					FileUtil.deleteFile(outputFile.getAbsolutePath());
					outputFile = null;
				}
				outputUri = null;
			}
		}else if(requestCode == IMAGE_SELECT_CUT){
			if(resultCode == RESULT_OK){
				pictureCut(data.getStringExtra("path"));
			}
		}else if(requestCode == IMAGE_CUT){
			// The crop path is read from the "data" extra; uploadHead ignores it if empty.
			if(resultCode == RESULT_OK && data != null){
				String cropPath = data.getStringExtra("data");
				uploadHead(cropPath);
			}
		}else if(requestCode == Request.USER_INFO_ACTIVITY.intValue()){
			if(resultCode == Result.MODIFY_USER_NICKNAME.intValue()){
				getUserInfo("modifyUserNickname");
			}else if(resultCode == Result.MODIFY_USER_REALNAME.intValue()){
				getUserInfo("modifyUserRealname");
			}else if(resultCode == Result.MODIFY_USER_NAME.intValue()){
				getUserInfo("modifyUsername");
			}else if(resultCode == Result.BIND_MOBILE.intValue()){
				Config.toast(activity,"绑定成功");
				// Bind and unbind both re-read the mobile record; after an unbind it is expected
				// to be null, which turns the button back to bind.
				mobileThird = userService.getUserThird(user.getId(),
						"sj");
				getUserInfo("initIsBindMobile");
			}else if(resultCode == Result.UNBIND_MOBILE.intValue()){
				Config.toast(activity,"解绑成功");
				mobileThird = userService.getUserThird(user.getId(),
						"sj");
				getUserInfo("initIsBindMobile");
			}else if(resultCode == Result.MODIFY_PASSWORD.intValue()){
				Config.toast(activity,"密码修改成功");
			}
		}
	}
	
	/**
	 * The first call creates the popup; later calls mark it as not dismissable before showing it
	 * again. The message is set on every call.
	 */
	public void showAttentionPop(String msg){
		if(attentionPop == null){
			attentionPop = new AttentionPop(this);
		}else{
			attentionPop.setCanDismiss(false);
		}
		attentionPop.setAttentionMsg(msg);
		attentionPop.showAtLocation((View) findViewById(R.id.pop_container), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Does nothing if the popup was never shown.
	 */
	public void hiddenAttentionPop(){
		if(attentionPop != null){
			attentionPop.dismiss(true);
		}
	}
}
