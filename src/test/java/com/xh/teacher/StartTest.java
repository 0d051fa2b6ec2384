package com.xh.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.WelcomeActivity;
import com.xh.teacher.activity.WelcomeGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the launcher screen leads to the login screen, and a login to the four tabs. Prints each screen
 * and the texts a user sees on it (the README's start command).
 */
public class StartTest extends AppTestBase {

	@Test
	public void launcherLeadsToLoginThenMain() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen moves on only once its window has focus.
		welcome.onWindowFocusChanged(true);
		show(welcome);
		server.seedAccount("teacher1", "secret1");
		// first start: the guide screen, which goes straight on to login
		show(next(next(welcome, WelcomeGuideActivity.class), LoginActivity.class));
		MainActivity main = login("teacher1", "secret1");
		show(main);
		assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_fragment)).getAdapter().getCount());
	}

	private static void show(Activity screen) {
		StringBuilder seen = new StringBuilder();
		texts(screen.getWindow().getDecorView(), seen);
		System.out.println("[" + screen.getClass().getSimpleName() + "]" + seen);
	}

	private static void texts(View v, StringBuilder seen) {
		// Views that are not visible are skipped along with all their children, so only what a
		// user sees is printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out so the printed line holds only shown words.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			seen.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), seen);
			}
		}
	}
}
