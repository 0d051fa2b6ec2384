package com.xh.teacher;

import static org.junit.Assert.assertEquals;

import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher screen leads to the login screen, and a login to the four tabs. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherLeadsToLoginThenMain() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.onWindowFocusChanged(true);
		server.seedAccount("teacher1", "secret1");
		// first start: the guide screen, which goes straight on to login
		next(next(welcome, com.xh.teacher.activity.WelcomeGuideActivity.class), LoginActivity.class);
		MainActivity main = login("teacher1", "secret1");
		assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_fragment)).getAdapter().getCount());
	}
}
