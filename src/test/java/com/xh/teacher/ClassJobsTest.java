package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.xh.server.SchoolServer;
import com.fenbetec.custom.WheelDatePicker;
import com.xh.teacher.activity.AddClassActivity;
import com.xh.teacher.activity.ClassDateSetActivity;
import com.xh.teacher.activity.ClassInfoActivity;
import com.xh.teacher.activity.ClassQrcodeActivity;
import com.xh.teacher.activity.ClassesSelectorActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.GradeSelectorActivity;
import com.xh.teacher.activity.SchoolClassesActivity;
import com.xh.teacher.activity.TeacherSelectorActivity;
import com.xh.teacher.activity.TermSelectorActivity;
import com.xh.teacher.bean.School;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 11: classes and students. */
public class ClassJobsTest extends AppTestBase {
	private SchoolServer.School school;
	private SchoolServer.Staff head, other;
	private SchoolServer.SchoolClass cla;

	/** A principal heading two classes of his school, with another teacher on the staff; logged in. */
	private MainActivity principal() throws Exception {
		SchoolServer.Account p = server.seedAccount("principal", "secret1");
		school = server.seedSchool(p, "阳光幼儿园");
		head = server.staff.get(0);
		other = server.seedStaff(school, server.seedAccount("teacher2", "secret2"));
		cla = server.seedClass(school, "大一班", head);
		server.seedClass(school, "大二班", head);
		return login("principal", "secret1");
	}

	/** The first text view under root showing text, or null. */
	private static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				&& root.getVisibility() == View.VISIBLE) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the screen shows text and taps it: the view, the row of a list, or the part that listens. */
	private void tap(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(a.getWindow().getDecorView(), text) != null;
			}
		});
		View v = find(a.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	/** The text of the QR code an image view shows. */
	private static String qrcode(ImageView iv) throws Exception {
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight(), m = 20;
		int[] px = new int[(w + 2 * m) * (h + 2 * m)];
		Arrays.fill(px, 0xffffffff);
		b.getPixels(px, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w + 2 * m, h + 2
				* m, px)))).getText();
	}

	/** Taps "save" in the picture popup and checks a picture landed in the gallery folder. */
	private void saveToGallery() {
		new File(FileUtil.getCameraPath()).mkdirs(); // a device has its camera folder
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.save_picture).performClick();
		assertEquals("已保存至" + FileUtil.getCameraPath() + "中", toast());
		assertEquals(1, new File(FileUtil.getCameraPath()).list().length);
	}

	/** Hands the result of the finished screen back to the one that started it. */
	private void back(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void chooseCurrentClass() throws Exception {
		MainActivity main = principal();
		assertEquals("大一班", text(main, R.id.tv_classes_name));
		click(main, R.id.ll_classes);
		ClassesSelectorActivity selector = next(main, ClassesSelectorActivity.class);
		selector.onWindowFocusChanged(true);
		tap(selector, "大二班");
		back(selector, main);
		assertEquals("大二班", text(main, R.id.tv_classes_name));
	}

	/** The school tab's "class management" list, once the tab knows the school. */
	private SchoolClassesActivity classList(final MainActivity main) throws Exception {
		click(main, R.id.rl_common);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new SchoolServiceImpl(main).findById(school.id, School.class) != null;
			}
		});
		click(main, R.id.rl_class_manage);
		SchoolClassesActivity list = next(main, SchoolClassesActivity.class);
		list.onWindowFocusChanged(true);
		return list;
	}

	/** Opens a selector screen from `from`, taps the row showing `text` and hands the choice back. */
	private void choose(Activity from, int row, Class<? extends Activity> selector, String text) throws Exception {
		click(from, row);
		Activity s = next(from, selector);
		s.onWindowFocusChanged(true);
		tap(s, text);
		back(s, from);
	}

	/** Opens the date wheels of `row`, turns them to `date` and confirms. */
	private void pickDate(Activity a, int row, String date) {
		click(a, row);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelDatePicker) pop.findViewById(R.id.wdp_date_selector)).setDate(date);
		pop.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void createClass() throws Exception {
		SchoolClassesActivity list = classList(principal());
		click(list, R.id.iv_add);
		AddClassActivity add = next(list, AddClassActivity.class);
		click(add, R.id.btn_next);
		assertEquals("班级名称不能为空", toast());
		System.out.println("DBG focus=" + add.findViewById(R.id.et_class_name).requestFocus() + " cur=" + add.getCurrentFocus()+ " tm=" + add.findViewById(R.id.et_class_name).isInTouchMode()+" sz="+add.findViewById(R.id.et_class_name).getWidth());
		type(add, R.id.et_class_name, "小一班");
		type(add, R.id.et_count, "25");
		choose(add, R.id.ll_grade, GradeSelectorActivity.class, "中班");
		choose(add, R.id.ll_term, TermSelectorActivity.class, "秋季学期");
		choose(add, R.id.ll_teachers, TeacherSelectorActivity.class, "teacher2");
		System.out.println("DBG cur2=" + add.getCurrentFocus());
		pickDate(add, R.id.ll_start_date, "2030-09-01");
		pickDate(add, R.id.ll_end_date, "2030-09-07");
		assertEquals("teacher2", text(add, R.id.tv_teacher_name));
		click(add, R.id.btn_next);
		// the lesson days: the weekdays are taken, the user drops Friday the 6th
		ClassDateSetActivity days = next(add, ClassDateSetActivity.class);
		tap(days, "6");
		click(days, R.id.btn_finish);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.classes.size() == 3;
			}
		});
		SchoolServer.SchoolClass c = server.classes.get(2);
		assertEquals(Arrays.asList("小一班", "3", "2", other.id, "25", "2030-09-01", "2030-09-07"),
				Arrays.asList(c.name, c.gradeId, c.termId, c.headSfId, c.personCount, c.startDate, c.endDate));
		assertEquals(Arrays.asList("2030-09-02", "2030-09-03", "2030-09-04", "2030-09-05"), c.lessonDates);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return days.isFinishing();
			}
		});
		back(days, add);
		back(add, list);
		assertNotNull(find(list.getWindow().getDecorView(), "小一班"));
	}

	@Test
	public void listSchoolClassesAndSaveClassQrcode() throws Exception {
		SchoolClassesActivity list = classList(principal());
		tap(list, "大一班");
		ClassInfoActivity info = next(list, ClassInfoActivity.class);
		assertEquals("阳光幼儿园", text(info, R.id.tv_school_name));
		assertEquals(cla.startDate, text(info, R.id.tv_start_date));
		click(info, R.id.ll_classes_qcode);
		ClassQrcodeActivity qr = next(info, ClassQrcodeActivity.class);
		qr.onWindowFocusChanged(true);
		ImageView image = (ImageView) qr.findViewById(R.id.iv_qcode_image);
		assertEquals("1:" + cla.qcode, qrcode(image));
		image.performClick();
		saveToGallery();
	}
}
