package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetec.custom.WheelDatePicker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xh.server.SchoolServer;
import com.xh.teacher.activity.CropActivity;
import com.xh.teacher.activity.LoginActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.PickOnePicActivity;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.TaskUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The app in Robolectric with the backend stand-in running; helpers to walk it as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXhApplication.class)
public abstract class AppTestBase {
	/**
	 * A new server per test, so accounts, chats and files never carry over from an earlier test.
	 */
	protected SchoolServer server;

	@Before
	public void startServer() {
		// Started before any test body runs; each test seeds the accounts and data it needs.
		server = SchoolServer.start();
	}

	@After
	public void stopServer() throws Exception {
		// The server is stopped before the statics are reset, so no answer still in flight is
		// delivered after the reset.
		server.stop();
		// a fresh process: no once-per-session flags, no picked pictures
		TaskUtil.clear();
		com.xh.teacher.util.Config.selectedPictureList.clear();
		com.xh.teacher.util.Config.selectedPictureMap.clear();
		// The app keeps singletons in statics, which outlive one test's Application in Robolectric's sandbox.
		for (String name : new String[] { "com.xh.teacher.db.DBHelper", "com.xh.teacher.db.DBProperties",
				"com.xh.teacher.util.GlobalValue", "com.xh.teacher.util.RongyunContext", "com.xh.common.util.ImageCache",
				"com.xh.common.http.BaseTaskManager", "io.rong.imlib.RongIMClient", "com.xh.teacher.util.GuideUtil" }) {
			// Class.forName throws if one of these classes no longer exists, which fails the
			// teardown of every test.
			for (Field f : Class.forName(name).getDeclaredFields()) {
				// Only static reference fields that are not final: a final field cannot be set
				// this way, and setting a primitive to null throws IllegalArgumentException.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					// With these nulled, no object bound to the previous test's Application
					// reaches the next test.
					f.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper (and its clock) until the condition holds; the server answers on other threads. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// The 20 s limit is wall-clock time. Each round moves the main looper's clock on by 50 ms,
		// so delayed posts run too. The 10 ms sleep gives the server's threads time to answer.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The condition is checked only after one idle pass, so even a condition that is
			// already true runs the looper once. idle() in ChatJobsTest relies on this.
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
				// peek leaves the intent queued; the getNextStartedActivity below consumes it, so
				// a second next() on the same activity waits for a further start.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The screen is built from the exact intent the app sent, extras included, and taken
		// through create, start and resume.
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
		// A missing view fails here with a clear assertion instead of a NullPointerException in
		// performClick.
		assertNotNull(v);
		v.performClick();
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the view `id` under root (a row, a popup's content, a fragment's view). */
	protected String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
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

	protected void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/** Waits until the screen closes and hands its result to the screen that opened it. */
	protected void back(final Activity done, Activity caller) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done.isFinishing();
			}
		});
		// The screen's own intent is passed as the request, so this only matches a screen opened
		// through next() from caller.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The popup window the app showed last. */
	protected PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The laid-out row `position` of a list, once the list shows it. */
	protected View row(final ListView list, final int position) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More children than position means the row is laid out, not just present in the
				// adapter.
				return list.getChildCount() > position;
			}
		});
		return list.getChildAt(position);
	}

	protected void tapItem(Activity a, int listId, int position) {
		tapItem((AdapterView<?>) a.findViewById(listId), position);
	}

	protected void tapItem(AdapterView<?> v, int position) {
		// getView with a null convertView builds a fresh row, not the one on screen; the position
		// doubles as the item id.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
	}

	/** Taps the view `id`, which opens the date wheels, turns them to `date` and confirms. */
	protected void pickDate(Activity a, int id, String date) {
		click(a, id);
		// The latest popup must be the date wheels opened by the click above; any popup shown
		// after it would be picked instead.
		View pop = popup().getContentView();
		((WheelDatePicker) pop.findViewById(R.id.wdp_date_selector)).setDate(date);
		pop.findViewById(R.id.btn_submit).performClick();
	}

	/** The text of the QR code an image view shows (set on a white margin, as a scanner sees it). */
	protected static String qrCodeText(ImageView iv) throws Exception {
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// m is a 20 px white border on every side. For a 300x300 bitmap the buffer is 340x340, the
		// image starts at offset 20*340+20 = 6820, and each row's stride is 340.
		int w = b.getWidth(), h = b.getHeight(), m = 20;
		int[] px = new int[(w + 2 * m) * (h + 2 * m)];
		// White fill, so the border reads as the quiet zone a QR reader needs around the code.
		Arrays.fill(px, Color.WHITE);
		b.getPixels(px, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w + 2 * m, h + 2
				* m, px)))).getText();
	}

	/** A photo as a camera saves it. */
	protected static byte[] jpeg() {
		// A 200x200 bitmap of one colour, JPEG at quality 90: valid image bytes of a non-trivial
		// size.
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The phone's gallery: photos in DCIM/Camera, listed by the media store; returns their paths. */
	protected List<String> galleryPictures(int count) throws Exception {
		final List<String> paths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Files are named IMG_0.jpg, IMG_1.jpg, and so on. Calling this again overwrites files
			// with the same names.
			File file = new File(FileUtil.getCameraPath(), "IMG_" + i + ".jpg");
			Files.write(file.toPath(), jpeg());
			paths.add(file.getPath());
		}
		// Registered under the authority "media", replacing any provider registered there earlier
		// in the test.
		ShadowContentResolver.registerProviderInternal("media", new QueryOnlyProvider() {
			{
				ProviderInfo media = new ProviderInfo();
				media.authority = "media";
				// attachInfo gives the provider its context and authority, and calls onCreate.
				attachInfo(RuntimeEnvironment.getApplication(), media);
			}

			/** The rows of the pictures the query selects (by path or name), with the columns it asks for. */
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// A null projection means all columns: here _ID and DATA only, in that order.
				if (projection == null) { // all columns, the id first
					projection = new String[] { Media._ID, Media.DATA };
				}
				MatrixCursor c = new MatrixCursor(projection);
				for (int i = 0; i < paths.size(); i++) {
					File file = new File(paths.get(i));
					// Only args[0] is matched, against the full path or the file name; the
					// selection text is ignored. With null args every picture is returned.
					if (args != null && !Arrays.asList(file.getPath(), file.getName()).contains(args[0])) {
						continue;
					}
					Map<String, Object> values = new HashMap<String, Object>();
					values.put(Media.DATA, file.getPath());
					values.put(Media.DISPLAY_NAME, file.getName());
					// Ids start at 1, so IMG_0.jpg has _ID 1.
					values.put(Media._ID, i + 1);
					values.put(Media.ORIENTATION, 0);
					values.put(Media.SIZE, file.length());
					MatrixCursor.RowBuilder row = c.newRow();
					// A requested column not in the map gets a null value.
					for (String column : projection) {
						row.add(values.get(column));
					}
				}
				return c;
			}
		});
		return paths;
	}

	/** On the picture popup the screen shows: "from the gallery", its only picture, cropped as it is. */
	protected void pickAndCropGalleryPicture(Activity caller, String picture) throws Exception {
		// The latest popup must be the picture-source popup the screen opened.
		popup().getContentView().findViewById(R.id.select_picture).performClick();
		PickOnePicActivity pick = next(caller, PickOnePicActivity.class);
		final GridView grid = (GridView) pick.findViewById(R.id.gv_add_album);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one picture is expected, which matches a gallery seeded with
				// galleryPictures(1).
				return grid.getAdapter().getCount() == 1;
			}
		});
		// A null view with position 0 and id 0 picks the first picture.
		grid.performItemClick(null, 0, 0);
		back(pick, caller);
		final CropActivity crop = next(caller, CropActivity.class);
		assertEquals(picture, crop.getIntent().getStringExtra("path"));
		// Queued work runs before the screen is told it has focus.
		shadowOf(Looper.getMainLooper()).idle();
		crop.onWindowFocusChanged(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) crop.findViewById(R.id.imageView1)).getDrawable() != null;
			}
		});
		click(crop, R.id.btn_finish);
		back(crop, caller);
	}

	/** The phone book holds these name/number pairs. */
	protected void phoneContacts(final String... nameAndNumber) {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new QueryOnlyProvider() {
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
						Phone.PHOTO_URI });
				for (int i = 0; i < nameAndNumber.length; i += 2) {
					// Pairs are read two at a time, and contact ids start at 1. An odd number of
					// arguments throws on the last name.
					c.addRow(new Object[] { i / 2 + 1, nameAndNumber[i], nameAndNumber[i + 1], null });
				}
				return c;
			}
		});
	}

	/** A provider of the phone's that the app only reads. */
	private abstract static class QueryOnlyProvider extends ContentProvider {
		public boolean onCreate() {
			// true reports the provider as loaded.
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		/** The media scan that starting a camera on a file asks for: the file keeps its own uri. */
		public Bundle call(String method, String arg, Bundle extras) {
			// The answer carries a file uri for the path given in arg, under Intent.EXTRA_STREAM.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}
	}
}
