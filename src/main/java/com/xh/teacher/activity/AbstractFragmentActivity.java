/*
 * Base fragment activity with the same shared setup as the plain base activity, plus an empty
 * click handler. onCreate prepares the input manager, preference service, bitmap loader and a
 * 2048x2048 image view, then initializes the sharing SDK. On API 19 or later it makes the status
 * bar translucent before a tint manager colors it green. Starts slide in from the right, and
 * finish slides back unless it comes within one second of the last startActivity. Logout handling,
 * guide popups, numbered dialogs and sharing callbacks follow the same rules.
 */
package com.xh.teacher.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lidroid.xutils.BitmapUtils;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.SystemBarTintManager;
import com.xh.teacher.R;
import com.xh.teacher.bean.Guide;
import com.xh.teacher.listener.GuideListener;
import com.xh.teacher.pop.GuideViewPop;
import com.xh.teacher.service.IGuideService;
import com.xh.teacher.service.SharedPreferenceService;
import com.xh.teacher.service.impl.GuideServiceImpl;
import com.xh.teacher.util.Config;
import com.xh.teacher.util.GlobalValue;
import com.xh.teacher.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractFragmentActivity extends FragmentActivity implements LogoutListener, PlatformActionListener, View.OnClickListener {
	protected AbstractFragmentActivity mActivity;
	protected SharedPreferenceService preferenceService;
	protected BitmapUtils bitmapUtils;
	protected InputMethodManager imm;
	protected ImageView display_image;
	protected GuideViewPop guideViewPop;
	protected SystemBarTintManager tintManager;

	/**
	 * This is the default tint applied as the last step of onCreate; subclasses can override it to
	 * use another color resource.
	 */
	protected void setStatusBarColor() {
		tintManager.setStatusBarTintResource(R.color.m_green);
	}

	public void setStatusBarColor(int localColor) {
		tintManager.setTintColor(localColor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		preferenceService = new SharedPreferenceService(this);
		display_image = new ImageView(this);
		bitmapUtils = new BitmapUtils(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(2048, 2048);
		display_image.setLayoutParams(lp);

		ShareSDK.initSDK(this);

		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		// The tint manager must be created before setStatusBarColor runs, because both overloads
		// of that method dereference it.
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		setStatusBarColor();
	}

	/**
	 * Toggles FLAG_TRANSLUCENT_STATUS in the window attributes so the layout draws under the
	 * status bar; onCreate calls this only on SDK 19 or later.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Triggered via LogoutListener: shows the session-expired toast, runs the cleanup with this
	 * activity's preferences, and then opens the login screen.
	 */
	@Override
	public void logout() {
		Config.toast(this, "账号密码过期，或已在其他地方登陆，请重新登陆！");
		Config.dealBeforeLogout(this, preferenceService);
		Config.gotoLogin(this);
	}

	/**
	 * 同一个activity下载引导图的时候通过classesName进行区分
	 *
	 * @param classesName   界面名称
	 * @param parentView    pop展示界面
	 * @param bitmapMap     图片集合
	 * @param guideListener 动作监听器
	 */
	public void showGuide(String classesName, View parentView, Map<Integer, List<Bitmap>> bitmapMap, GuideListener guideListener, boolean isSetHaveGuide) {
		IGuideService guideService = new GuideServiceImpl(this);
		if (parentView == null) {
			Config.toast(this, "请设置parentView");
		}
		// The popup is created only on the first call, so later calls reuse it with the parent
		// view and listener given at that time.
		if (guideViewPop == null) {
			guideViewPop = new GuideViewPop(this);
			guideViewPop.setParentView(parentView);
			guideViewPop.setGuideListener(guideListener);
		}
		// Nothing is shown unless the service returns a non-empty list for this screen name and
		// the "0" argument; the have-guide mark is written only after showing and only when
		// isSetHaveGuide is true.
		List<Guide> guideList = guideService.getGuides(classesName, "0");
		if (guideList != null && guideList.size() > 0) {
			guideViewPop.initList(guideList, bitmapMap);
			guideViewPop.showAtLocation(guideViewPop.getParentView(), Gravity.TOP, 0, 0);
			if (isSetHaveGuide)
				guideService.setHaveGuide(classesName);
		}
	}

	public void startActivityWithNoAnimal(Intent intent) {
		super.startActivity(intent);
	}

    /**
     * Stores the milliseconds of the most recent startActivity, or null before any; forResult
     * starts leave it untouched.
     */
    private Long time;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        time = System.currentTimeMillis();
    }

	public void startActivityResultNoAnimal(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void finish() {
        super.finish();
        // Example: a start at 10000 ms and a finish at 10300 ms give 300, which is under 1000, so
        // the push animation is skipped; a finish after 1000 ms or more, or with no recorded
        // start, plays it.
        if(time == null || System.currentTimeMillis()-time >=1000)
		    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void finishWithNoAnimal() {
		super.finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 1 creates a dialog and registers it in GlobalValue; ids 2 and 3 return whatever
		// GlobalValue holds, and other ids return null.
		if (id == 1) {
			dialog = createDownLoadApkDialog();
			GlobalValue.ins().put(id, dialog);
		} else if (id == 2) {
			dialog = GlobalValue.ins().getDialog(id);
		} else if (id == 3) {
			dialog = GlobalValue.ins().getDialog(id);
		}
		return dialog;
	}

	public Dialog createDownLoadApkDialog() {
		// The user cannot dismiss it, since both cancel options are off; the owner moves the 0 to
		// 100 progress and closes it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setMax(100);
		dialog.setProgress(0);
		dialog.setTitle("提示信息");
		dialog.setMessage("正在下载数据...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		return dialog;
	}

	public SharedPreferenceService getPreferenceService() {
		return preferenceService;
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
		// The toast appears only for action code 9 from the Sina Weibo platform.
		if (i == 9 && platform.getName().equals(SinaWeibo.NAME))
			Config.toast(this, "新浪微博分享成功");
	}

	@Override
	public void onCancel(Platform platform, int i) {

	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		// A host lookup failure under action code 9 gets a toast; anything else is logged as one
		// string holding the error's trace followed by each cause's trace.
		if (i == 9 && throwable instanceof UnknownHostException)
			Config.toast(this, "分享失败，请检查网络连接！");
		else {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			Throwable cause = throwable.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			String result = writer.toString();
			LogUtil.e(result);
		}
	}

	/**
	 * 返回按钮
	 *
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * Left empty to satisfy View.OnClickListener; subclasses override it to handle their clicks.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		if (display_image != null) {
			display_image = null;
		}
		super.onDestroy();
	}
}
