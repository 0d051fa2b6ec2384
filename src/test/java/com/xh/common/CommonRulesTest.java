/*
 * Checks common-layer behavior that the app's screens depend on: JSON filling a nested result,
 * request bodies, BaseTask turning answers into failures or logout, and date and string utilities.
 * Requests are checked by writing their OkHttp body into a buffer. Asynchronous task results are
 * caught in arrays written from callbacks and polled with waitFor.
 */
package com.xh.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.xh.common.db.Condition;
import com.xh.common.http.BaseTask;
import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhRequestParams;
import com.xh.common.http.XhResult;
import com.xh.common.json.JSONUtils;
import com.xh.common.listener.LogoutListener;
import com.xh.common.util.StringUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.AppTestBase;
import com.xh.teacher.model.RankingListResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okio.Buffer;

import org.junit.Test;

/** The common layer's rules the jobs rest on: JSON into results, request bodies, answers through BaseTask, utilities. */
public class CommonRulesTest extends AppTestBase {

	@Test
	public void jsonFillsNestedResult() throws Exception {
		// The JSON mixes types on purpose. aId arrives once as "3" and once as 4, and
		// thisMonthBeans as 12 and as "5". The second entry has no sfName.
		RankingListResult r = JSONUtils.parseJSONToObject(RankingListResult.class, "{\"result\":1,\"errorCode\":0,"
				+ "\"returnResult\":{\"schoolId\":7,\"schoolName\":\"阳光\",\"teacherSortList\":["
				+ "{\"aId\":\"3\",\"sfName\":\"王老师\",\"thisMonthBeans\":12},{\"aId\":4,\"thisMonthBeans\":\"5\"}]}}");
		assertEquals(1, r.result);
		// A key absent from the JSON (msg) leaves the field null.
		assertNull(r.msg);
		assertEquals("7", r.returnResult.schoolId);
		assertEquals("阳光", r.returnResult.schoolName);
		RankingListResult.Sort[] sorts = r.returnResult.teacherSortList;
		assertEquals(2, sorts.length);
		assertEquals("王老师", sorts[0].sfName);
		assertEquals(Integer.valueOf(12), sorts[0].thisMonthBeans);
		// The number 4 is read into a String field as "4", and the string "5" into an Integer as
		// 5.
		assertEquals("4", sorts[1].aId);
		assertEquals(Integer.valueOf(5), sorts[1].thisMonthBeans);
		assertNull(sorts[1].sfName);
	}

	@Test
	public void requestIsMultipartWithFileElseForm() throws Exception {
		File file = File.createTempFile("head", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write("JPEG-BYTES".getBytes("UTF-8"));
		out.close();
		XhRequestParams params = new XhRequestParams("http://teacher-api.example/jx/api/updateAccountHead", XhResult.class);
		params.addParams("accountId", "7");
		// Adding a File parameter switches the request to multipart. Text parameters then become
		// parts of their own.
		params.addParams("image", file);
		String body = body(params.getOkHttpRequest());
		assertTrue(body.contains("name=\"image\"; filename=\"" + file.getName() + "\""));
		assertTrue(body.contains("\r\n\r\nJPEG-BYTES\r\n"));
		// The text part for "7" carries a Content-Length of 1, the length of its value.
		assertTrue(body.contains("name=\"accountId\"\r\nContent-Length: 1\r\n\r\n7\r\n"));

		params = new XhRequestParams("http://teacher-api.example/jx/api/teacherLogin", XhResult.class);
		params.addParams("username", "王");
		// A null value is still sent, as an empty value ("password=").
		params.addParams("password", (String) null);
		Request request = params.getOkHttpRequest();
		assertEquals("POST", request.method());
		assertEquals("application/x-www-form-urlencoded", request.body().contentType().toString());
		// Without a file, the body is form-urlencoded, and non-ASCII is percent-encoded as UTF-8:
		// one character becomes three bytes, %E7%8E%8B.
		assertEquals("username=%E7%8E%8B&password=", body(request));
	}

	@Test
	public void baseTaskTurnsBadBodyIntoFailureAndExpiredTokenIntoLogout() throws Exception {
		// not an API path: the stand-in answers with plain text
		final XhResult[] failed = new XhResult[1];
		BaseTask<XhResult> task = task("http://teacher-api.example/none.txt", null);
		task.setCallback(new RequestCallBack<XhResult>() {
			@Override
			public void onFail(Context context, XhResult xhResult) {
				failed[0] = xhResult;
			}
		});
		task.executeRequest();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return failed[0] != null;
			}
		});
		// A body that cannot be parsed arrives at onFail as result 0 and errorCode -1 with the
		// generic system-error message.
		assertEquals(0, failed[0].result);
		assertEquals(-1, failed[0].errorCode);
		assertEquals("系统错误，请联系管理员...", failed[0].msg);

		// no token: errorCode 99 goes to the task's logout listener
		final boolean[] loggedOut = new boolean[1];
		// The request carries no token, so the answer triggers the listener given here.
		task("http://teacher-api.example/jx/api/getAccountInfo", new LogoutListener() {
			public void logout() {
				loggedOut[0] = true;
			}
		}).executeRequest();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loggedOut[0];
			}
		});
	}

	@Test
	public void dateAndStringRules() throws Exception {
		// the week (Monday..Sunday) of a Sunday and of a Wednesday
		List<String> week = XhDateUtil.getWeekDates("2024-06-09");
		assertEquals(Arrays.asList("2024-06-03", "2024-06-04", "2024-06-05", "2024-06-06", "2024-06-07", "2024-06-08",
				"2024-06-09"), week);
		assertEquals(week, XhDateUtil.getWeekDates("2024-06-05"));
		// message times: today, yesterday, another year
		long now = System.currentTimeMillis();
		// A time on the current day shows as "今天" plus HH:mm.
		assertEquals("今天 " + XhDateUtil.formatTime("HH:mm", now),
				XhDateUtil.getMessageTime(XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", now)));
		// Subtracting 24 hours gives a time that shows as "昨天" plus HH:mm.
		long yesterday = now - 24 * 3600 * 1000L;
		assertEquals("昨天 " + XhDateUtil.formatTime("HH:mm", yesterday),
				XhDateUtil.getMessageTime(XhDateUtil.formatTime("yyyy-MM-dd HH:mm:ss", yesterday)));
		// A time in another year shows the full date as yyyy年MM月dd日.
		assertEquals("2015年03月04日", XhDateUtil.getMessageTime("2015-03-04 10:20:00"));
		// a numeric registration name is a mobile number
		assertTrue(StringUtil.isNumber("13800000001"));
		assertFalse(StringUtil.isNumber("teacher1"));
		// "1,,2" -> an or of two values; one value needs no brackets
		Condition or = StringUtil.getOrCondition("claMeta", "1,,2", ",");
		assertEquals("(claMeta=? or claMeta=?)", or.getWhereSql());
		assertArrayEquals(new String[] { "1", "2" }, or.getParams());
		assertEquals("claMeta=?", StringUtil.getOrCondition("claMeta", "3", ",").getWhereSql());
	}

	private static BaseTask<XhResult> task(String url, LogoutListener logoutListener) {
		// An empty anonymous subclass is enough to run a BaseTask without a screen behind it.
		BaseTask<XhResult> task = new BaseTask<XhResult>() {
		};
		task.setLogoutListener(logoutListener);
		task.setRequestParams(new XhRequestParams(url, XhResult.class));
		return task;
	}

	private static String body(Request request) throws Exception {
		Buffer buffer = new Buffer();
		// The request body is written out and read back as UTF-8 text, so assertions can match
		// boundaries and encoded values.
		request.body().writeTo(buffer);
		return buffer.readUtf8();
	}
}
