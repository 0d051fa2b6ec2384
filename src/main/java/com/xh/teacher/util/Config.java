/*
 * Holds process-wide static state and helpers. initBaseData records screen size once. A selection
 * list and map track picked pictures, and the synchronized add, delete and clear methods keep them
 * in step. initGlobalData stores the user and token in memory and in shared preferences at login,
 * and dealBeforeLogout blanks them and tears down notifications, tasks, database, files and remote
 * services. Nested classes hold the result codes, request codes, dialog ids and shared-preference
 * file names and keys used across the app.
 */
package com.xh.teacher.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.igexin.sdk.PushManager;
import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.bean.User;
import com.xh.teacher.bean.XhPicture;
import com.xh.teacher.service.IUserService;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.service.impl.UserServiceImpl;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局配置
 * 
 * 
 */
public class Config {
    /**
     * Screen width and height in pixels; they stay 0 until initBaseData has run.
     */
    public static int width             = 0;
    public static int height            = 0;
    /**
     * Density truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2.
     */
    public static int density           = 1;
    /**
     * Set before measuring, so only the first activity passed to initBaseData is measured; later
     * calls do nothing.
     */
    public static boolean isInitConfig = false;
    /**
     * Both are measured from the window's visible frame at call time: topHeight is the frame's top
     * edge, and bottomHeight is the screen height minus the frame's bottom edge, e.g. 1920 - 1800
     * = 120.
     */
    public static int  topHeight   = 0;
    public static int  bottomHeight   = 0;
    
    /**
     * Upper bound on picture selections, kept for callers; addSelectedPicture does not compare
     * against it.
     */
    public static Integer PICTURE_LIMIT_COUNT = 9;  //选择图片数目限制
    /**
     * The list keeps pictures in selection order. The map below holds the same pictures keyed by
     * id for duplicate checks, so both must only be changed through the synchronized methods.
     */
    public static List<XhPicture> selectedPictureList   = new ArrayList<XhPicture>();// 选择的图片
    public static Map<Long, XhPicture> selectedPictureMap    = new HashMap<Long, XhPicture>();
    
    /**
     * 初始化基础数据
     * 
     * @param activity
     */
    public static void initBaseData(Activity activity) {
        if (!isInitConfig) {
            isInitConfig = true;
            // 获取设备参数信息
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            LogUtil.i("屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels + ",density:"
                            + dm.density + ",scaledDensity:" + dm.scaledDensity + ",dpi:" + dm.densityDpi);
            width = dm.widthPixels;
            height = dm.heightPixels;
            density = (int) dm.density;
            Rect rect = new Rect();
    	    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    	    topHeight = rect.top;
    	    bottomHeight = height - rect.bottom;
        }
    }
    
    /************************* 图片功能 *******************************/
    // 功能摘要说明：添加选择的图片
    public static synchronized void addSelectedPicture(XhPicture picture) {
        // A picture whose id is already selected is ignored, and its selected flag is left
        // untouched.
        if (!selectedPictureMap.containsKey(picture.getId())) {
            picture.setSelected(true);
            selectedPictureList.add(picture);
            selectedPictureMap.put(picture.getId(), picture);
        }
    }
    
    // 功能摘要说明：删除选择的图片
    public static synchronized void deleteSelectedPicture(XhPicture picture) {
        // The list removal matches through XhPicture's equals, while the map is keyed by id.
        if (selectedPictureMap.containsKey(picture.getId())) {
            picture.setSelected(false);
            selectedPictureList.remove(picture);
            selectedPictureMap.remove(picture.getId());
        }
    }
    
    // 功能摘要说明：重置
    public static synchronized void clearSelectedPicture() {
        // Flags are reset before the collections are cleared, so picture objects still held by
        // adapters show as unselected.
        for(XhPicture picture: selectedPictureList){
        	picture.setSelected(false);
        }
        selectedPictureList.clear();
        selectedPictureMap.clear();
    }
    
    /** 安装apk */
    public static void doInstall(Activity activity, String url) {
        // The url is treated as a local file path and opened with the package-archive MIME type so
        // the system installer handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
    
    /**
     * @describe 跳转到主界面
     */
    public static void gotoMain(Activity activity, String fromIntentType){
    	Intent goIntent = new Intent(activity, MainActivity.class);
		// NEW_TASK together with CLEAR_TASK empties the back stack, so the main screen becomes the
		// only activity; finish() also closes the caller.
		goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The extra is added only for a non-empty string, so the receiver sees no fromIntentType
		// otherwise.
		if(!TextUtils.isEmpty(fromIntentType)){
			goIntent.putExtra("fromIntentType", fromIntentType);
		}
		activity.startActivity(goIntent);
		activity.finish();
    }
    
    /**
	 * @describe 跳转到登录页
	 */
	public static void gotoLogin(Activity activity){
		Intent intent = new Intent(activity, LoginActivity.class);
		// Same stack clearing as gotoMain, leaving the login screen alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

    /**
     * 预处理登出
     * @param activity
     * @param spService
     */
    public static void dealBeforeLogout(Activity activity, SharedPreferenceService spService) {
        // The token and user id are overwritten with empty strings rather than removed, and the
        // whole school/class preference file is cleared.
        spService.saveStringMessage(SpName.DEFAULT, SpKeyDefalut.TOKEN, "");
        spService.saveStringMessage(SpName.DEFAULT, SpKeyDefalut.USER_ID, "");
        spService.clear(SpName.LOGIN_SCH_CLA);
        NotificationUtil.cleanAll(activity);              //清空通知
        GlobalValue.ins().clearAll();                     //清空全局变量
        TaskUtil.clear();                                 //停止箱子内所有的task
        // A UserServiceImpl is built here only to clear the local SQLite data.
        final IUserService userSevice = new UserServiceImpl(activity);
        userSevice.clearDatabase();                       //清空sqlite数据库
        // getLocalFileRootPath creates the root folder before deleteFile empties it.
        FileUtil.deleteFile(FileUtil.getLocalFileRootPath()); //删除本地文件
        PushManager.getInstance().stopService(activity.getApplicationContext());   //停止个推服务
        RongyunUtil.logout();//登出容云
    }
    
    /**
     * 初始化全局数据
     * @param context
     * @param user
     * @param token
     */
    public static void initGlobalData(Context context, User user, String token) {
    	// The user and token go into GlobalValue for in-memory use and are persisted under the
    	// DEFAULT file, together with the user's rcToken. These are the same keys dealBeforeLogout
    	// blanks.
    	GlobalValue.ins().setUser(user);
    	GlobalValue.ins().setToken(token);
		// 初始化个推服务
		PushManager.getInstance().initialize(context);
		SharedPreferenceService spService = new SharedPreferenceService(context);
		spService.saveStringMessage(SpName.DEFAULT, SpKeyDefalut.TOKEN, token);
		spService.saveStringMessage(SpName.DEFAULT, SpKeyDefalut.USER_ID, user.getId());
		spService.saveStringMessage(SpName.DEFAULT, SpKeyDefalut.RC_TOKEN, user.getRcToken());
    }

    /**
     * 根据传入的字符串显示吐司
     * 
     * @param activity
     * @param value
     */
    public static void toast(Activity activity, String value) {
        Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
    }
    
    
    /** 返回当前程序的进程名 */
	public static String getCurProcessName(Context context) {
		// Scans the running processes for the current pid and returns that entry's name, or null
		// when no entry matches.
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	
	/**
	 * 获取二维码
	 */
	public static Bitmap getQrcode(Integer type, String entryId, Integer width){
		// The encoded text is type, a colon and entryId, e.g. type 2 and entryId "abc" give
		// "2:abc". The width parameter hides the static width field. Returns null when encoding
		// throws WriterException.
		Bitmap bitmap = null;
		try {
			bitmap = EncodingHandler.createQRCodeNoBorder(type + ":" + entryId, width);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
    
	/**
	 * @describe 结果码
	 */
	public static class Result {
		/**
		 * Codes 20 and 21 are not defined here, and several values such as 11 are also used by
		 * Request, so a code only has meaning alongside the code it answers.
		 */
		public static final Integer ADD_ALBLUM                            = 1;
    	public static final Integer SELECT_PICTURE                        = 2;// 选择图片
    	public static final Integer DETAIL_PICTURE                        = 3;// 图片详情
    	public static final Integer PERMISSION_ACTIVITY                   = 4;//添加权限
    	public static final Integer DELETE_MESSAGE                        = 5;//删除留言
    	public static final Integer MODIFY_USER_NICKNAME                  = 6;//修改用户的昵称
    	public static final Integer MODIFY_PASSWORD                       = 7;//修改密码
    	public static final Integer MESSAGE_INFO                          = 8;//留言具体信息
    	public static final Integer MODIFY_USER_NAME                      = 9;//修改用户名
    	public static final Integer USER_INFO_ACTIVITY                    = 10;//用户信息表
		public static final Integer ADD_FRIEND_APPLY_SUCCESS              = 11; //添加好友申请成功
		public static final Integer FRIEND_APPLY_LIST_ACTIVITY            = 12; //好友申请列表
		public static final Integer GET_PASSWORD_ACTIVITY                 = 13; //找回密码页面
		public static final Integer UNBIND_MOBILE                         = 14; //解绑手机号码
		public static final Integer BIND_MOBILE                           = 15; //绑定手机号码
		public static final Integer MODIFY_USER_REALNAME                  = 16; //修改用户真实姓名
    	public static final Integer GO_TO_CHAT                            = 17;//跳转到对话页
    	public static final Integer RES_TO_SELECT_PICTURE                 = 18;//跳转到选择图片
    	public static final Integer RES_TO_TAKE_PICTURE                   = 19;//选择相机拍摄照片
    	public static final Integer RES_ADD_COOKBOOK                      = 22;//添加食谱
	}
	
	/**
	 * @describe 请求码
	 */
	public static class Request {
		/**
		 * Request codes passed when starting activities for a result.
		 */
		public static final Integer REQUEST_CODE                          = 10;
		public static final Integer USER_FRAGMENT                         = 11;
		public static final Integer USER_INFO_ACTIVITY                    = 12;
		public static final Integer FRIEND_APPLY_LIST_ACTIVITY            = 13;//请求跳转到添加好友申请列表
		public static final Integer FIND_INSTITUTION_ACTIVITY             = 14; //请求跳转到机构查找页面
		public static final Integer TASK_ACTIVITY                         = 15; //请求跳转到任务页面
	}

	public static class DialogId {
		/**
		 * Ids for the version download and update dialogs.
		 */
		public static final int ID_DOWNLOG_APK = 1; // 正在下载新版本程序的对话框
		public static final int ID_VERSION_UPDATE = 2; // 单纯显示新版本说明信息的对话框
		public static final int ID_VERSION_UPDATE_OR_NO = 3; // 版本更新与否的对话框
	}
	
	public static class SpName{
		/**
		 * Names of shared-preference files. LOGIN_SCH_CLA is cleared as a whole at logout.
		 */
		public static final String DEFAULT = "xh_homeschool_teacher";         // 默认
		public static final String LOGIN_SCH_CLA = "xh_hs_tea_login_sch_cla"; // 当前用户所在学校班级
	}
	
	public static class SpKeyLogSchCla{
		/**
		 * Keys stored in the LOGIN_SCH_CLA preference file.
		 */
		public static final String SCHOOL_ID = "school_id";               // 学校id
		public static final String CLASSES_ID = "classes_id";             // 班级id
	}
	
	public static class SpKeyDefalut{
		/**
		 * Keys in the DEFAULT preference file. TOKEN, USER_ID and RC_TOKEN are written by
		 * initGlobalData, and CRASH_NAME by CrashLogUtil.
		 */
		public static final String TOKEN = "token";                                           // token
		public static final String RC_TOKEN = "rc_token";                                     // 容云token
		public static final String USER_ID = "userId";                                        // 用户id
		public static final String DEVICE_ID = "deviceId";                                    // 设备id
		public static final String IS_FIRST_INSTALL = "is_first_install";                     // 是否第一次安装
		public static final String IS_AGREE_MESSAGE_NITIFICATION = "is_agree_message_nitification";   // 是否同意接收聊天消息通知
		public static final String IS_HAS_NEW_FRIEND_APPLY = "is_has_new_friend_apply";       // 是否有新的添加好友申请
		public static final String SHOW_WELCOMEGUIDE_VERSION = "show_welcomeguide_version";   // 得到该版本是否显示欢迎导航引导(该key为用户当前版本)
		public static final String GUIDE_VERSION = "guide_version";                     // 已引导提示版本(该key为实际已经引导过的版本)
		public static final String CLASSES_META = "classes_meta";                       // 班级相关信息
		public static final String CRASH_NAME = "crash_name";                           // 异常信息记录文件名称
		public static final String NEXT_NOTICE_ID = "next_notice_id";                   // 下一个通知id
		//系统设置
		public static class SystemSettings{
			/**
			 * Switches for system settings, grouped under the same DEFAULT keys class.
			 */
			public static final String IS_MESSAGE_MUTE = "is_message_mute";               // 是否消息免打扰
			public static final String IS_ALLOW_REMIND = "is_allow_remind";               // 是否允许提醒
			public static final String IS_MESSAGE_SHOCK = "is_message_shock";             // 消息震动
		}
	}
}
