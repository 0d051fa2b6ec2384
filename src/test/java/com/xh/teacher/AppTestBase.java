package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xh.server.SchoolServer;
import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.activity.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app in Robolectric with the backend stand-in running; helpers to walk it as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXhApplication.class)
public abstract class AppTestBase {
	protected SchoolServer server;

	@Before
	public void startServer() {
		server = SchoolServer.start();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// The app keeps singletons in statics, which outlive one test's Application in Robolectric's sandbox.
		for (String name : new String[] { "com.xh.teacher.db.DBHelper", "com.xh.teacher.db.DBProperties",
				"com.xh.teacher.util.GlobalValue", "com.xh.teacher.util.RongyunContext", "com.xh.common.util.ImageCache",
				"com.xh.common.http.BaseTaskManager", "io.rong.imlib.RongIMClient", "com.xh.teacher.util.GuideUtil" }) {
			for (Field f : Class.forName(name).getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper (and its clock) until the condition holds; the server answers on other threads. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting");
	}

	/** Waits until the activity starts another screen of the given class, and opens it. */
	protected <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in on the login screen as a user does and returns the main screen it opens. */
	protected MainActivity login(String username, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_login_name, username);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		return next(login, MainActivity.class);
	}
}
