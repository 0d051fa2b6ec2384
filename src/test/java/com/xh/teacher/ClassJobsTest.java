/*
 * Drives the teacher app's class and student screens end to end against a seeded school server,
 * then checks both what the screens show and what the server recorded. Most tests start from
 * seedSchool and a login, walk screens with next, tap and choose, and read results from the
 * server's lists or from the app's local services. find walks the view tree, and shown, row and
 * tap build on it: each waits for the text, then acts on the view, on the list row holding it, or
 * on the nearest ancestor with a click listener. The fields are filled by seedSchool and read only
 * by the test that called it.
 */
package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.server.SchoolServer;
import com.xh.teacher.activity.AddClassActivity;
import com.xh.teacher.activity.AuditStudentActivity;
import com.xh.teacher.activity.ClassDateSetActivity;
import com.xh.teacher.activity.ClassInfoActivity;
import com.xh.teacher.activity.ClassQrcodeActivity;
import com.xh.teacher.activity.ClassTeacherActivity;
import com.xh.teacher.activity.ClassesRosterActivity;
import com.xh.teacher.activity.ClassesSelectorActivity;
import com.xh.teacher.activity.GradeSelectorActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.MyClassesActivity;
import com.xh.teacher.activity.SchoolClassesActivity;
import com.xh.teacher.activity.StudentInfoActivity;
import com.xh.teacher.activity.TeacherSelectorActivity;
import com.xh.teacher.activity.TermSelectorActivity;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.Student;
import com.xh.teacher.service.impl.ClassesStudentServiceImpl;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Classes and students. */
public class ClassJobsTest extends AppTestBase {
	/**
	 * Set only by seedSchool. JUnit builds a new instance for each test, so a test that never
	 * calls seedSchool or principal sees them null.
	 */
	private SchoolServer.School school;
	private SchoolServer.Staff head, other;
	private SchoolServer.SchoolClass cla;

	/** A school whose principal heads its two classes, with another teacher on the staff. */
	private void seedSchool() {
		school = server.seedSchool(server.seedAccount("principal", "secret1"), "阳光幼儿园");
		// head relies on the seeded school's creator being staff entry 0, so it is the principal's
		// staff record.
		head = server.staff.get(0);
		other = server.seedStaff(school, server.seedAccount("teacher2", "secret2"));
		cla = server.seedClass(school, "大一班", head);
		// Both classes are headed by the principal, so her selector and the school's list each
		// show two classes; only the first is kept in cla.
		server.seedClass(school, "大二班", head);
	}

	/** The principal of the seeded school, logged in. */
	private MainActivity principal() throws Exception {
		seedSchool();
		MainActivity main = login("principal", "secret1");
		main.onWindowFocusChanged(true); // the screen's size is read here
		return main;
	}

	/** The first text view under root showing text, or null. */
	private static TextView find(View root, String text) {
		// Pre-order and depth-first, so the first match in layout order wins. Only the matching
		// view's own visibility is checked: a visible text view inside a hidden parent still
		// counts, while a hidden match is skipped and the search goes on.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				&& root.getVisibility() == View.VISIBLE) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// A null result from a child means no match in that subtree, so the loop moves on
				// to the next sibling.
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until the screen shows text; returns the view. */
	private TextView shown(final Activity a, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The callable only reports whether a match exists, so the view is looked up again
				// after the wait ends.
				return find(a.getWindow().getDecorView(), text) != null;
			}
		});
		return find(a.getWindow().getDecorView(), text);
	}

	/** The row of a list that shows text. */
	private View row(Activity a, String text) throws Exception {
		View v = shown(a, text);
		// Climbs to the direct child of the AdapterView, which is the whole row. The text must sit
		// inside an AdapterView, or the climb runs off the top of the tree and fails.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Waits until the screen shows text and taps it: the view, the row of a list, or the part that listens. */
	private void tap(Activity a, String text) throws Exception {
		View v = shown(a, text);
		// Stops at the first view with a click listener, or at a list row, whichever comes first.
		// A row whose text view has no listener but whose own view does gets performClick; a plain
		// row goes through performItemClick, so the list's item listener fires.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			// The position comes from the list, so it counts any header views the list adds; the
			// id is the adapter's id for that same position.
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	/** Taps "save" in the picture popup and checks a picture landed in the gallery folder. */
	private void saveToGallery() {
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.save_picture).performClick();
		// The toast names the camera folder.
		assertEquals("已保存至" + FileUtil.getCameraPath() + "中", toast());
		// The folder must then hold exactly one file, so it has to be empty when the test starts.
		assertEquals(1, new File(FileUtil.getCameraPath()).list().length);
	}

	/**
	 * The home tab first shows the first seeded class as current; picking the second class in the
	 * selector replaces the name shown.
	 */
	@Test
	public void chooseCurrentClass() throws Exception {
		MainActivity main = principal();
		assertEquals("大一班", text(main, R.id.tv_classes_name));
		click(main, R.id.ll_classes);
		ClassesSelectorActivity selector = next(main, ClassesSelectorActivity.class);
		// The selector loads its rows when it gains window focus, which Robolectric does not give
		// by itself, so the focus is handed over by hand.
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
				// Polls the app's local school store for the seeded school's id; null means the
				// tab has not saved the school yet, so the class-management entry would come too
				// early.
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
		// Focus is given before the tap so the selector's rows are loaded; back then returns the
		// choice to from.
		s.onWindowFocusChanged(true);
		tap(s, text);
		back(s, from);
	}

	@Test
	public void createClass() throws Exception {
		SchoolClassesActivity list = classList(principal());
		click(list, R.id.iv_add);
		AddClassActivity add = next(list, AddClassActivity.class);
		click(add, R.id.btn_next);
		// An empty form is rejected at the first step, and the name is the first thing checked.
		assertEquals("班级名称不能为空", toast());
		// the dates first, while no field holds the focus
		pickDate(add, R.id.ll_start_date, "2030-09-01");
		pickDate(add, R.id.ll_end_date, "2030-09-07");
		// the user taps into the field to type (Robolectric keeps the focused view apart)
		shadowOf(add).setCurrentFocus(add.findViewById(R.id.et_class_name));
		type(add, R.id.et_class_name, "小一班");
		type(add, R.id.et_count, "25");
		choose(add, R.id.ll_grade, GradeSelectorActivity.class, "中班");
		choose(add, R.id.ll_term, TermSelectorActivity.class, "秋季学期");
		choose(add, R.id.ll_teachers, TeacherSelectorActivity.class, "teacher2");
		// Confirms that the selector's result reached the form before the next step is taken.
		assertEquals("teacher2", text(add, R.id.tv_teacher_name));
		click(add, R.id.btn_next);
		// the lesson days: the weekdays are taken, the user drops Friday the 6th
		final ClassDateSetActivity days = next(add, ClassDateSetActivity.class);
		// The date range runs from a Sunday to a Saturday, so its weekdays are the 2nd to the 6th.
		// Tapping the cell "6" drops Friday and leaves four days, which is what the server is
		// expected to get below.
		tap(days, "6");
		click(days, R.id.btn_finish);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The new class comes third, after the two seeded ones, hence index 2 below.
				return server.classes.size() == 3;
			}
		});
		SchoolServer.SchoolClass c = server.classes.get(2);
		// The grade and term picks arrive as ids "3" and "2", the head teacher as other's staff
		// id, and the pupil count as the typed text.
		assertEquals(Arrays.asList("小一班", "3", "2", other.id, "25", "2030-09-01", "2030-09-07"),
				Arrays.asList(c.name, c.gradeId, c.termId, c.headSfId, c.personCount, c.startDate, c.endDate));
		assertEquals(Arrays.asList("2030-09-02", "2030-09-03", "2030-09-04", "2030-09-05"), c.lessonDates);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The date screen finishes itself once the class is saved, and back is only called
				// after that.
				return days.isFinishing();
			}
		});
		back(days, add);
		back(add, list);
		// On return, the list shows the new class without any further action.
		shown(list, "小一班");
	}

	@Test
	public void changeClassTeachers() throws Exception {
		MainActivity main = principal();
		// an assistant the class has stays shown when the head teacher changes
		cla.assistantSfIds.add(server.seedStaff(school, server.seedAccount("teacher3", "secret3")).id);
		SchoolClassesActivity list = classList(main);
		tap(list, "大一班");
		ClassInfoActivity info = next(list, ClassInfoActivity.class);
		click(info, R.id.ll_classes_teachers);
		final ClassTeacherActivity teachers = next(info, ClassTeacherActivity.class);
		teachers.onWindowFocusChanged(true);
		// The class starts out with its seeded head teacher, the principal.
		assertEquals("principal", text(teachers, R.id.tv_teacher_main));
		choose(teachers, R.id.ll_teacher_main, TeacherSelectorActivity.class, "teacher2");
		// The label is polled because the change completes asynchronously. Once it shows teacher2,
		// the server already records other as head.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "teacher2".equals(text(teachers, R.id.tv_teacher_main));
			}
		});
		assertEquals(other.id, cla.headSfId);
		// teacher3 is still shown after the head changes, so the assistant list survives the head
		// change.
		assertNotNull(find(teachers.getWindow().getDecorView(), "teacher3"));
		// the assistants: several can be ticked
		click(teachers, R.id.btn_update);
		TeacherSelectorActivity many = next(teachers, TeacherSelectorActivity.class);
		tap(many, "teacher3");
		tap(many, "principal");
		click(many, R.id.btn_finish);
		back(many, teachers);
		shown(teachers, "principal");
		// Only head's id is left. So the tap on teacher3, who was already an assistant, removed
		// her, and the tap on principal added her.
		assertEquals(Arrays.asList(head.id), cla.assistantSfIds);
	}

	@Test
	public void rosterStudentDetailsAndQrcode() throws Exception {
		MainActivity main = principal();
		SchoolServer.Student ming = server.seedStudent(cla, "小明");
		server.bindParent(ming, server.seedAccount("mingma", "secret3"));
		// Clearing the code makes the app request one; ming.unionCode is read after the wait, so
		// it holds the newly issued value.
		ming.unionCode = null; // no QR code yet: the app asks for one
		click(main, R.id.ll_roster);
		ClassesRosterActivity roster = next(main, ClassesRosterActivity.class);
		tap(roster, "小明");
		StudentInfoActivity info = next(roster, StudentInfoActivity.class);
		info.onWindowFocusChanged(true);
		shown(info, "mingma");
		final ImageView qr = (ImageView) info.findViewById(R.id.iv_qcode_image);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return qr.getDrawable() != null;
			}
		});
		// The student QR text is "3:" followed by the code the server issued.
		assertEquals("3:" + ming.unionCode, qrCodeText(qr));
		qr.performClick();
		saveToGallery();
	}

	@Test
	public void changeStudentPhoto() throws Exception {
		MainActivity main = principal();
		final SchoolServer.Student ming = server.seedStudent(cla, "小明");
		// Puts one picture in the gallery for the picker to offer.
		String picture = galleryPictures(1).get(0);
		click(main, R.id.ll_roster);
		ClassesRosterActivity roster = next(main, ClassesRosterActivity.class);
		tap(roster, "小明");
		final StudentInfoActivity info = next(roster, StudentInfoActivity.class);
		info.onWindowFocusChanged(true);
		click(info, R.id.iv_head);
		pickAndCropGalleryPicture(info, picture);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold: the server has a head path, and the local student
				// record carries the same value as its large image. Together they show that both
				// the upload and the local save have finished.
				return ming.head.length() > 0 && ming.head.equals(
						new ClassesStudentServiceImpl(info).findById(ming.id, Student.class).getImgLarge());
			}
		});
		// The uploaded file is stored on the server under the head path.
		assertNotNull(server.files.get(ming.head));
		// the roster read from the phone shows the new photo
		server.classes.remove(cla);
		click(main, R.id.ll_roster);
		roster = next(main, ClassesRosterActivity.class);
		shown(roster, "小明");
		ListView students = (ListView) roster.findViewById(R.id.lv_student);
		assertEquals(ming.head, ((Student) students.getAdapter().getItem(0)).getImgLarge());
	}

	@Test
	public void rosterShownFromLastTimeWhenServerFails() throws Exception {
		MainActivity main = principal();
		server.seedStudent(cla, "小明");
		click(main, R.id.ll_roster);
		// The first visit stores the roster on the phone.
		shown(next(main, ClassesRosterActivity.class), "小明");
		server.classes.remove(cla);
		click(main, R.id.ll_roster);
		// The second visit still lists the student from that copy and shows the server's error as
		// a toast.
		shown(next(main, ClassesRosterActivity.class), "小明");
		assertEquals("班级不存在", toast());
	}

	@Test
	public void reviewJoinClassApplications() throws Exception {
		MainActivity main = principal();
		// Students seeded with no class each apply to join cla, and both applications stay pending
		// until the row buttons are pressed.
		SchoolServer.ClassApply ming = server.seedApply(server.seedStudent(null, "小明"), cla, "入班");
		SchoolServer.ClassApply hong = server.seedApply(server.seedStudent(null, "小红"), cla, "入班");
		click(main, R.id.rl_common);
		click(main, R.id.rl_student_audit);
		AuditStudentActivity audit = next(main, AuditStudentActivity.class);
		audit.onWindowFocusChanged(true);
		// Rows are found by the student's name, so their order in the list does not matter.
		row(audit, "小明").findViewById(R.id.btn_sure).performClick();
		row(audit, "小红").findViewById(R.id.btn_refuse).performClick();
		shown(audit, "已同意");
		shown(audit, "已拒绝");
		// The accepted application ends with status 1 and the student joins the class; the refused
		// one ends with status 2.
		assertEquals(Arrays.asList(1, 2), Arrays.asList(ming.status, hong.status));
		assertTrue(cla.studentIds.contains(ming.stuId));
	}

	@Test
	public void myClassesOfPlainTeacher() throws Exception {
		seedSchool();
		// other heads one class and assists another, while both seeded big classes belong to the
		// principal.
		server.seedClass(school, "小三班", other);
		server.seedClass(school, "小四班", head).assistantSfIds.add(other.id);
		MainActivity main = login("teacher2", "secret2");
		click(main, R.id.rl_me);
		click(main, R.id.rl_my_school);
		MyClassesActivity mine = next(main, MyClassesActivity.class);
		shown(mine, "小三班");
		shown(mine, "小四班");
		// A class the teacher neither heads nor assists is not listed.
		assertNull(find(mine.getWindow().getDecorView(), "大一班"));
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
		// The class QR text is the class code with the "1:" prefix.
		assertEquals("1:" + cla.qcode, qrCodeText(image));
		// Tapping the image opens the picture popup that saveToGallery works with.
		image.performClick();
		saveToGallery();
	}
}
