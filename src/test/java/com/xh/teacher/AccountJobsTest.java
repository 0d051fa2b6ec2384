/*
 * Drives the teacher app's screens under Robolectric against the seeded `server` object. Each test
 * seeds accounts, schools, files or a version, logs in or opens a screen, then clicks and types
 * through views by id. It checks toasts, view text, started activities, shared preferences and
 * what the server recorded. Inherited helpers such as click, type, next, back and waitFor carry
 * each step. The private helpers here add waiting for a toast and the paths to the me tab and the
 * user-info screen.
 */
package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.xh.server.SchoolServer;
import com.xh.teacher.activity.BindMobileActivity;
import com.xh.teacher.activity.CheckInActivity;
import com.xh.teacher.activity.CropActivity;
import com.xh.teacher.activity.FeedBackActivity;
import com.xh.teacher.activity.GetPasswordActivity;
import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.ModifyPasswordActivity;
import com.xh.teacher.activity.ModifyUserNickActivity;
import com.xh.teacher.activity.ModifyUserRealActivity;
import com.xh.teacher.activity.ModifyUsernameActivity;
import com.xh.teacher.activity.MyBeansActivity;
import com.xh.teacher.activity.RankActivity;
import com.xh.teacher.activity.RegistActivity;
import com.xh.teacher.activity.SystemSettingsActivity;
import com.xh.teacher.activity.TaskActivity;
import com.xh.teacher.activity.UnbindMobileActivity;
import com.xh.teacher.activity.UserInfoActivity;
import com.xh.teacher.activity.WebActivity;
import com.xh.teacher.activity.WelcomeActivity;
import com.xh.teacher.util.GlobalValue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start with a saved login, account jobs and the "me" tab. */
public class AccountJobsTest extends AppTestBase {

	@After
	public void signOutOfThirdParties() {
		// Clears the QQ and WeChat test accounts, so a third-party login set up by one test cannot
		// carry into the next.
		ShareSDK.setTestAccount(QQ.NAME, null, null, null);
		ShareSDK.setTestAccount(Wechat.NAME, null, null, null);
	}

	private static SharedPreferences prefs() {
		// The app's own preference file. Tests seed and read keys in it, such as token, crash_name
		// and the notification switches.
		return RuntimeEnvironment.getApplication().getSharedPreferences("xh_homeschool_teacher", Context.MODE_PRIVATE);
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Calling equals on text keeps a null toast from throwing while waiting.
				return text.equals(toast());
			}
		});
	}

	/** Opens the "me" tab. */
	private void me(final MainActivity main) throws Exception {
		click(main, R.id.rl_me);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The tab counts as open once rl_exit is in the view tree; findViewById returns
				// null until then.
				return main.findViewById(R.id.rl_exit) != null;
			}
		});
	}

	private UserInfoActivity userInfo(MainActivity main) throws Exception {
		me(main);
		// Reaches user info the way a user does, through the me tab's rl_user row.
		click(main, R.id.rl_user);
		return next(main, UserInfoActivity.class);
	}

	@Test
	public void savedLoginStartsStraightAtMain() throws Exception {
		server.seedAccount("teacher1", "secret1");
		login("teacher1", "secret1");
		// the guide was shown on the first start
		prefs().edit().putInt("show_welcomeguide_version", WelcomeActivity.WELCOME_VERSION).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Window focus is given by hand to the welcome screen, which then moves on to
		// MainActivity.
		welcome.onWindowFocusChanged(true);
		next(welcome, MainActivity.class);
		// Starting with a saved login still refreshes the account from the server.
		assertTrue(server.calls.contains("getAccountInfo"));
	}

	@Test
	public void loginWrongPasswordThenLogout() throws Exception {
		server.seedAccount("teacher1", "secret1");
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_login_name, "teacher1");
		type(login, R.id.et_login_password, "wrong");
		click(login, R.id.btn_login);
		// The wrong password keeps the user on the login screen and shows the server's message.
		waitForToast("用户名或密码错误");
		MainActivity main = login("teacher1", "secret1");
		me(main);
		click(main, R.id.rl_exit);
		next(main, LoginActivity.class);
		// The default "x" tells a missing key apart from the empty token that logout leaves.
		assertEquals("", prefs().getString("token", "x"));
	}

	@Test
	public void tokenWrongForcesLogout() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		MainActivity main = login("teacher1", "secret1");
		// Changing the server's token leaves the app's stored one stale. The me tab's next account
		// request then forces a return to login with the expiry message.
		a.token = "logged-in-elsewhere";
		me(main);
		next(main, LoginActivity.class);
		assertEquals("账号密码过期，或已在其他地方登陆，请重新登陆！", toast());
	}

	@Test
	public void loginWithQq() throws Exception {
		// The QQ test account supplies an open id and a nickname. The first QQ login creates an
		// account linked to that open id and takes its nickname.
		ShareSDK.setTestAccount(QQ.NAME, "qq-open-1", "小企鹅", null);
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.iv_qqicon);
		next(login, MainActivity.class);
		assertEquals("小企鹅", GlobalValue.ins().getUser().getNickName());
		assertEquals("qq-open-1", server.accounts.get(0).thirds.get(0).openId);
	}

	@Test
	public void registerWithCheckCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_regist);
		RegistActivity regist = next(login, RegistActivity.class);
		click(regist, R.id.btn_regist);
		// An empty form is rejected inline in tv_errormsg, not by a toast.
		assertEquals("请输入用户名！", text(regist, R.id.tv_errormsg));
		click(regist, R.id.tv_protocol_link);
		WebActivity web = next(regist, WebActivity.class);
		assertEquals("注册协议", text(web, R.id.tv_top_title));
		assertEquals("http://license.example/upload/license/reg_license.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// A numeric name is taken as a mobile number. The check code is typed only after the
		// server holds one for it.
		type(regist, R.id.et_regist_name, "13800000001");
		click(regist, R.id.btn_get_code);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.checkCode("13800000001") != null;
			}
		});
		type(regist, R.id.et_code, server.checkCode("13800000001"));
		type(regist, R.id.et_regist_password, "secret1");
		type(regist, R.id.et_regist_confirm_password, "secret1");
		click(regist, R.id.btn_regist);
		next(regist, MainActivity.class);
		// Registration stores the password on the server account named by the mobile number.
		assertEquals("secret1", server.account("13800000001").password);
	}

	@Test
	public void recoverPassword() throws Exception {
		server.seedAccount("13800000002", "forgotten");
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btn_foget_passord);
		GetPasswordActivity get = next(login, GetPasswordActivity.class);
		click(get, R.id.btn_find_password);
		// Asking for a password with no mobile is refused before any request.
		assertEquals("请输入手机号", toast());
		type(get, R.id.et_mobile, "13800000002");
		click(get, R.id.btn_get_code);
		waitForToast("验证码已发送至手机");
		type(get, R.id.et_code, server.checkCode("13800000002"));
		click(get, R.id.btn_find_password);
		waitForToast("密码已发送至手机，请重新登陆");
		assertTrue(get.isFinishing());
		// The last SMS ends in a 6-character new password. Logging in with it proves the password
		// was reset.
		String sent = server.sms.get(server.sms.size() - 1);
		login("13800000002", sent.substring(sent.length() - 6));
	}

	@Test
	public void meTabShowsRefreshedAccount() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		a.nickName = "王老师";
		MainActivity main = login("teacher1", "secret1");
		// Beans added after login reach the me tab only if the tab fetches the account again; 37
		// is the server's new count.
		a.beans = 37; // got beans since the login
		me(main);
		waitForText(main, R.id.tv_all_beans, "37");
		assertEquals("teacher1", text(main, R.id.tv_teacher_name));
		assertEquals("王老师", text(main, R.id.tv_teacher_nickname));
	}

	@Test
	public void editNicknameRealNameAndUsername() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		MainActivity main = login("teacher1", "secret1");
		UserInfoActivity info = userInfo(main);

		click(info, R.id.rl_nickname);
		ModifyUserNickActivity nick = next(info, ModifyUserNickActivity.class);
		// A single space counts as empty after trimming.
		type(nick, R.id.et_nickname, " ");
		click(nick, R.id.btn_submit);
		assertEquals("昵称不能为空", toast());
		type(nick, R.id.et_nickname, "李老师");
		click(nick, R.id.btn_submit);
		// Returning to user info must show the new nickname straight away.
		back(nick, info);
		assertEquals("李老师", text(info, R.id.tv_nickname));

		click(info, R.id.rl_realname);
		ModifyUserRealActivity real = next(info, ModifyUserRealActivity.class);
		click(real, R.id.btn_submit);
		assertEquals("真实姓名不能为空", toast());
		type(real, R.id.et_realname, "李明");
		click(real, R.id.btn_submit);
		back(real, info);
		assertEquals("李明", text(info, R.id.tv_realname));

		click(info, R.id.rl_name);
		ModifyUsernameActivity name = next(info, ModifyUsernameActivity.class);
		type(name, R.id.et_username, "");
		click(name, R.id.btn_submit);
		assertEquals("用户名不能为空", toast());
		type(name, R.id.et_username, "liming");
		click(name, R.id.btn_submit);
		back(name, info);
		assertEquals("liming", text(info, R.id.tv_name));
		click(info, R.id.rl_name); // a username changes only once
		// After one change, the username row starts no screen.
		assertEquals(null, shadowOf(info).peekNextStartedActivity());

		info.finish();
		back(info, main);
		// Main shows every change once it is back in front, and the real name is stored on the
		// server account.
		assertEquals("李老师", text(main, R.id.tv_teacher_nickname));
		assertEquals("liming", text(main, R.id.tv_teacher_name));
		assertEquals("李明", a.realName);
	}

	@Test
	public void changePassword() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		UserInfoActivity info = userInfo(login("teacher1", "secret1"));
		click(info, R.id.rl_modify_password);
		ModifyPasswordActivity modify = next(info, ModifyPasswordActivity.class);
		click(modify, R.id.btn_submit);
		// Submitting with no old password is refused at once.
		assertEquals("请输入原密码", toast());
		type(modify, R.id.et_old_password, "secret1");
		type(modify, R.id.et_password, "newpass1");
		type(modify, R.id.et_password_check, "newpass1");
		click(modify, R.id.btn_submit);
		back(modify, info);
		assertEquals("密码修改成功", toast());
		// The server keeps the new password.
		assertEquals("newpass1", a.password);
	}

	@Test
	public void bindAndUnbindMobile() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		UserInfoActivity info = userInfo(login("teacher1", "secret1"));
		click(info, R.id.btn_bind_mobile);
		BindMobileActivity bind = next(info, BindMobileActivity.class);
		click(bind, R.id.btn_finish_bind);
		assertEquals("请输入手机号", toast());
		// a refused request gives the button back at once
		type(bind, R.id.et_mobile, "1380000");
		click(bind, R.id.btn_get_code);
		waitForToast("手机号格式不正确");
		// The button reads "重新获取" again right away instead of counting down.
		assertEquals("重新获取", text(bind, R.id.btn_get_code));
		type(bind, R.id.et_mobile, "13800000003");
		click(bind, R.id.btn_get_code);
		waitForToast("验证码已发送");
		type(bind, R.id.et_code, server.checkCode("13800000003"));
		click(bind, R.id.btn_finish_bind);
		back(bind, info);
		assertEquals("绑定成功", toast());
		// Once bound, the mobile number shows on the user-info row.
		assertEquals("13800000003", text(info, R.id.tv_bind_mobile));

		click(info, R.id.btn_bind_mobile);
		UnbindMobileActivity unbind = next(info, UnbindMobileActivity.class);
		click(unbind, R.id.btn_unbind);
		// Unbinding needs a check code first; this one goes to the bound number.
		assertEquals("请输入验证码", toast());
		click(unbind, R.id.btn_get_code);
		waitForToast("验证码已发送");
		type(unbind, R.id.et_code, server.checkCode("13800000003"));
		click(unbind, R.id.btn_unbind);
		back(unbind, info);
		assertEquals("解绑成功", toast());
		assertEquals("手机", text(info, R.id.tv_bind_mobile));
		// After unbinding, the row label returns to "手机" and the server's mobile is empty.
		assertEquals("", a.mobile);
	}

	@Test
	public void bindAndUnbindWechat() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		UserInfoActivity info = userInfo(login("teacher1", "secret1"));
		ShareSDK.setTestAccount(Wechat.NAME, "wx-open-1", "微信昵称", null);
		// The same button binds and then unbinds, its label switching between "取消绑定" and "绑定". The
		// server records the binding with type "wx".
		click(info, R.id.btn_bind_wechat);
		waitForToast("绑定成功");
		assertEquals("取消绑定", text(info, R.id.btn_bind_wechat));
		assertEquals("wx", a.thirds.get(0).type);
		click(info, R.id.btn_bind_wechat);
		waitForToast("解绑成功");
		assertEquals("绑定", text(info, R.id.btn_bind_wechat));
		assertTrue(a.thirds.isEmpty());
	}

	@Test
	public void changeAvatarFromGallery() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		String picture = galleryPictures(1).get(0);
		UserInfoActivity info = userInfo(login("teacher1", "secret1"));
		click(info, R.id.iv_head);
		// The one gallery picture is picked and cropped. Waiting on a non-empty head means the
		// upload finished.
		pickAndCropGalleryPicture(info, picture);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.head.length() > 0;
			}
		});
		// The uploaded image is stored under the path that became the head.
		assertNotNull(server.files.get(a.head));
	}

	@Test
	public void changeAvatarWithCameraWhileTheScreenIsRecreated() throws Exception {
		server.seedAccount("teacher1", "secret1");
		galleryPictures(0); // the phone's media store, no pictures yet
		MainActivity main = login("teacher1", "secret1");
		me(main);
		click(main, R.id.rl_user);
		// UserInfoActivity is built from the intent main started, so the test holds its controller
		// and can recreate it.
		ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		click(screen.get(), R.id.iv_head);
		popup().getContentView().findViewById(R.id.take_picture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		// The camera intent names its output file. Writing JPEG bytes there stands for the photo
		// taken.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(photo.getPath()).toPath(), jpeg());
		// the system recreates the screen while the camera is in front, then the camera returns its photo
		screen.recreate();
		// The recreated screen must still know the photo path, since the crop screen receives it
		// in the "path" extra.
		shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		CropActivity crop = next(screen.get(), CropActivity.class);
		assertEquals(photo.getPath(), crop.getIntent().getStringExtra("path"));
	}

	@Test
	public void switchRoleToTeacher() throws Exception {
		SchoolServer.Account a = server.seedAccount("principal1", "secret1");
		// A school seeded for the account makes it a principal, which is why ll_header shows.
		server.seedSchool(a, "阳光幼儿园");
		MainActivity main = login("principal1", "secret1");
		me(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_header).getVisibility());
		click(main, R.id.rl_change_role);
		popup().getContentView().findViewById(R.id.btn_teacher).performClick();
		// Choosing teacher sets role "2" and hides the principal header.
		assertEquals("2", GlobalValue.ins().getUser().getRole());
		assertEquals(View.GONE, main.findViewById(R.id.ll_header).getVisibility());
	}

	@Test
	public void notificationSettingsAreKept() throws Exception {
		server.seedAccount("teacher1", "secret1");
		MainActivity main = login("teacher1", "secret1");
		me(main);
		click(main, R.id.rl_system_settings);
		SystemSettingsActivity settings = next(main, SystemSettingsActivity.class);
		click(settings, R.id.iv_switch);
		click(settings, R.id.cb_is_messagemute);
		// The default true proves the switch wrote false. Mute is stored as "1".
		assertFalse(prefs().getBoolean("is_agree_message_nitification", true));
		assertEquals("1", prefs().getString("is_message_mute", ""));
		// A freshly opened settings screen reads the mute state back from preferences.
		settings = open(SystemSettingsActivity.class);
		assertTrue(settings.findViewById(R.id.cb_is_messagemute).isSelected());
	}

	@Test
	public void dailyCheckInFromTaskCentre() throws Exception {
		SchoolServer.Account a = server.seedAccount("teacher1", "secret1");
		MainActivity main = login("teacher1", "secret1");
		click(main, R.id.ll_task);
		TaskActivity task = next(main, TaskActivity.class);
		// Focus is given by hand to the task centre before its check-in row is read.
		task.onWindowFocusChanged(true);
		assertEquals("立即签到", text(task, R.id.tv_checkin));
		click(task, R.id.iv_question_mark);
		assertEquals("任务说明", text(next(task, WebActivity.class), R.id.tv_top_title));
		click(task, R.id.rl_checkin);
		CheckInActivity checkIn = next(task, CheckInActivity.class);
		checkIn.onWindowFocusChanged(true);
		// The task centre's label changes as soon as the check-in screen opens.
		assertEquals("已签到", text(task, R.id.tv_checkin));
		assertEquals("已连续签到1天", text(checkIn, R.id.tv_checkin_days));
		assertTrue(text(checkIn, R.id.tv_tip).startsWith("恭喜您，成功领取1个时光豆"));
		// One check-in earns one bean on the server account.
		assertEquals(1, a.beans);
	}

	@Test
	public void myBeansAndRanking() throws Exception {
		SchoolServer.Account a = server.seedAccount("principal1", "secret1");
		SchoolServer.School school = server.seedSchool(a, "阳光幼儿园");
		SchoolServer.Account b = server.seedAccount("teacher2", "secret2");
		server.seedStaff(school, b);
		// Today's check-ins give teacher2 7 and principal1 5, so teacher2 leads the ranking.
		b.checkIns.put(LocalDate.now().toString(), 7);
		a.checkIns.put(LocalDate.now().toString(), 5);
		a.beans = 5;
		MainActivity main = login("principal1", "secret1");
		me(main);
		click(main, R.id.ll_all_beans);
		MyBeansActivity beans = next(main, MyBeansActivity.class);
		// The month total is 5, as seeded before login.
		assertEquals("本月已获得5个时光豆", text(beans, R.id.tv_month_beans)); // as the login left the account
		assertEquals("5", text(beans, R.id.tv_all_beans));
		assertEquals("LV1", text(beans, R.id.tv_level));

		click(main, R.id.ll_rank);
		RankActivity rank = next(main, RankActivity.class);
		rank.onWindowFocusChanged(true);
		waitForText(rank, R.id.tv_top_title, "阳光幼儿园");
		ListView list = (ListView) rank.findViewById(R.id.lv_rank);
		// The school's two staff give two rows, and the higher count comes first.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("teacher2", text(first, R.id.tv_teacher_name));
	}

	@Test
	public void sendFeedback() throws Exception {
		server.seedAccount("teacher1", "secret1");
		MainActivity main = login("teacher1", "secret1");
		me(main);
		click(main, R.id.rl_feedback);
		FeedBackActivity feedback = next(main, FeedBackActivity.class);
		click(feedback, R.id.btn_submit);
		// An empty submission is refused before any request.
		assertEquals("请输入反馈内容", toast());
		type(feedback, R.id.et_content, "希望增加家长留言");
		click(feedback, R.id.btn_submit);
		waitForToast("提交成功，感谢您的反馈");
		// The content reaches the server under the key reContent.
		assertEquals("希望增加家长留言", server.feedbacks.get(0).get("reContent"));
	}

	@Test
	public void newVersionIsDownloadedAndInstalled() throws Exception {
		// The server offers version 2 with an APK path, and the file at that path holds "APK-2".
		server.setLatestVersion(2, "/upload/apk/teacher-2.apk", "0", "新版本");
		server.files.put("/upload/apk/teacher-2.apk", "APK-2".getBytes("UTF-8"));
		final LoginActivity login = open(LoginActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals("发现新版本，是否升级？", dialogMessage());
		// In this dialog the negative button starts the upgrade.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(login).peekNextStartedActivity();
				return i != null && Intent.ACTION_VIEW.equals(i.getAction());
			}
		});
		// The install intent's data points to the downloaded file, which must hold exactly the
		// served bytes.
		File apk = new File(shadowOf(login).getNextStartedActivity().getData().getPath());
		assertEquals("APK-2", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void crashIsLoggedAndUploadedOnNextStart() throws Exception {
		// the crash log in use was begun on an earlier day
		prefs().edit().putString("crash_name", "20000101.log").commit();
		Thread worker = new Thread(new Runnable() {
			public void run() {
				// The exception is left uncaught on a worker thread, so it goes to the process's
				// uncaught-exception handling.
				throw new IllegalStateException("boom in worker");
			}
		});
		worker.start();
		worker.join();
		open(LoginActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !server.crashLogs.isEmpty();
			}
		});
		// Splitting on the message gives exactly two pieces only when it appears once in the
		// uploaded log.
		assertEquals(2, server.crashLogs.get(0).split("IllegalStateException: boom in worker").length); // logged once
		// Once the old log is uploaded, the log in use is renamed to today's yyyyMMdd.log.
		final String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return today.equals(prefs().getString("crash_name", ""));
			}
		});
	}
}
