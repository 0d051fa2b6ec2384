package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.server.SchoolServer;
import com.xh.teacher.activity.GetPasswordActivity;
import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.User;
import com.xh.teacher.http.LoginTask;
import com.xh.teacher.model.AccountBaseResult;
import com.xh.teacher.model.AddSchoolResult;
import com.xh.teacher.model.BaseSchoolResult;
import com.xh.teacher.model.LoginResult;
import com.xh.teacher.model.UpdateSchoolResult;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.service.impl.UserServiceImpl;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The teacher app's rules the jobs rest on: login through BaseTask, the SQLite layer, QR codes, xUtils and Rong stand-ins. */
public class TeacherRulesTest extends AppTestBase {

	@Test
	public void loginTaskReturnsSeededAccountOrServerMessage() throws Exception {
		SchoolServer.Account account = server.seedAccount("13800000001", "secret1");
		Activity activity = open(LoginActivity.class);
		LoginResult ok = (LoginResult) loginTask(activity, "secret1");
		assertEquals(1, ok.result);
		assertEquals(account.id, ok.returnResult.aId);
		assertEquals("13800000001", ok.returnResult.aUsername);
		assertEquals(account.token, ok.returnResult.aToken);
		XhResult wrong = loginTask(activity, "secret2");
		assertEquals(0, wrong.result);
		assertEquals("用户名或密码错误", wrong.msg);
	}

	@Test
	public void schoolSavedFoundUpdatedDeleted() {
		SchoolServiceImpl service = new SchoolServiceImpl(RuntimeEnvironment.getApplication());
		AddSchoolResult added = new AddSchoolResult();
		added.returnResult = school("阳光幼儿园");
		service.addSchool(added);
		assertEquals("阳光幼儿园", service.findById("31", School.class).getName());
		assertEquals("朝阳区", service.querySchoolByProvinceId("110000").get(0).getDistinctName());
		assertEquals(0, service.querySchoolByProvinceId("310000").size());

		UpdateSchoolResult updated = new UpdateSchoolResult();
		updated.returnResult = school("星星幼儿园");
		service.updateSchool(updated);
		assertEquals("星星幼儿园", service.findById("31", School.class).getName());

		service.deleteById(School.class, "31");
		assertNull(service.findById("31", School.class));
	}

	@Test
	public void userSavedWithItsAuthorityAndThirds() {
		UserServiceImpl service = new UserServiceImpl(RuntimeEnvironment.getApplication());
		AccountBaseResult.ReturnResult result = new AccountBaseResult.ReturnResult();
		result.aId = "7";
		result.aUsername = "13800000001";
		result.aToken = "token7";
		result.isManager = "0";
		result.schoolId = "31";
		AccountBaseResult.Third third = new AccountBaseResult.Third();
		third.atlType = "qq";
		third.atlOpenId = "qq-open-7";
		third.atlStatus = "0";
		result.thirds = new AccountBaseResult.Third[] { third };
		service.dealWith(result);
		User user = service.findById("7", User.class);
		assertEquals("13800000001", user.getName());
		assertEquals("1", user.getAuthority()); // principal of a school
		assertEquals("1", user.getRole());
		assertEquals("qq-open-7", service.getUserThird("7", "qq").getOpenId());

		// the next login replaces the user and its thirds
		result.isManager = "1";
		result.thirds = null;
		service.dealWith(result);
		assertEquals("0", service.findById("7", User.class).getAuthority());
		assertNull(service.getUserThird("7", "qq"));
	}

	@Test
	public void injectedClickMethodSeesInjectedViews() {
		GetPasswordActivity activity = open(GetPasswordActivity.class);
		click(activity, R.id.btn_get_code);
		assertEquals("请输入手机号", text(activity, R.id.tv_errormsg));
	}

	@Test
	public void messageTypeWithoutTagRefused() {
		try {
			RongIMClient.registerMessageType(Untagged.class);
			fail();
		} catch (AnnotationNotFoundException expected) {
		}
	}

	private XhResult loginTask(Activity activity, String password) throws Exception {
		final XhResult[] answer = new XhResult[1];
		LoginTask task = new LoginTask(activity, null, null, "13800000001", password);
		task.setCallback(new RequestCallBack<LoginResult>() {
			@Override
			public void onSuccess(LoginResult xhResult) {
				answer[0] = xhResult;
			}

			@Override
			public void onFail(Context context, XhResult xhResult) {
				answer[0] = xhResult;
			}
		});
		task.executeRequest();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return answer[0];
	}

	private static BaseSchoolResult school(String name) {
		BaseSchoolResult s = new BaseSchoolResult();
		s.schId = "31";
		s.schName = name;
		s.schProvinceId = "110000";
		s.schProvinceName = "北京市";
		s.schDistinctName = "朝阳区";
		return s;
	}

	static class Untagged extends MessageContent {
		public byte[] encode() {
			return new byte[0];
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
		}
	}
}
