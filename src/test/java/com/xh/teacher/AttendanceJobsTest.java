/*
 * Drives the teacher app through today's attendance, a class's weekly statistics and the week's
 * cookbook, against the backend started by AppTestBase. Each test seeds accounts, a school and
 * possibly a class on the server, logs in through the login screen, taps through screens with the
 * base helpers, then checks on-screen text, toasts, dialogs and the records the server kept.
 * teacher() and teacherWithClass() build the shared setup, cookbook() reaches the cookbook screen,
 * and seedRecipe() stores a week's cookbook and its image on the server. The fields keep the
 * seeded records so a test can change them while the app is running.
 */
package com.xh.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.xh.server.SchoolServer;
import com.xh.teacher.activity.AddCookBookActivity;
import com.xh.teacher.activity.AttendanceActivity;
import com.xh.teacher.activity.ClassesSelectorActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.StatisticsActivity;
import com.xh.teacher.activity.WeekCookBookActivity;
import com.xh.teacher.bean.School;
import com.xh.teacher.pop.PreViewPicPop;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.FileUtil;
import com.xh.teacher.util.GlobalValue;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Today's attendance, the class's weekly statistics and the week's cookbook. */
public class AttendanceJobsTest extends AppTestBase {
	/** The statistics' seven days, Monday to Sunday: their date labels and the days to tap. */
	private static final int[] DATES = { R.id.tv_date1, R.id.tv_date2, R.id.tv_date3, R.id.tv_date4, R.id.tv_date5,
			R.id.tv_date6, R.id.tv_date7 };
	/**
	 * Both arrays are indexed the same way: DayOfWeek value minus one, so index 0 is Monday and
	 * index 6 is Sunday.
	 */
	private static final int[] DAYS = { R.id.ll_date_item1, R.id.ll_date_item2, R.id.ll_date_item3,
			R.id.ll_date_item4, R.id.ll_date_item5, R.id.ll_date_item6, R.id.ll_date_item7 };
	/**
	 * Set by teacher() or directly by the principal tests; cookbook() and seedRecipe() read
	 * school.id, so it must be set before either is called.
	 */
	private SchoolServer.School school;
	/**
	 * Set only by teacher(); tests change its studentIds and lessonDates after login to alter what
	 * the server answers.
	 */
	private SchoolServer.SchoolClass cla;

	/** A (plain) teacher of the school heading a class of two pupils, logged in. */
	private MainActivity teacher() throws Exception {
		school = server.seedSchool(server.seedAccount("principal", "secret1"), "阳光幼儿园");
		SchoolServer.Account teacher = server.seedAccount("teacher1", "secret1");
		// The teacher account becomes staff of the school and the head of the new class.
		cla = server.seedClass(school, "大一班", server.seedStaff(school, teacher));
		server.seedStudent(cla, "小明");
		server.seedStudent(cla, "小红");
		return login("teacher1", "secret1");
	}

	/** The teacher on the class tab with her class chosen. */
	private MainActivity teacherWithClass() throws Exception {
		MainActivity main = teacher();
		// a plain teacher picks her class first
		click(main, R.id.ll_classes);
		final ClassesSelectorActivity selector = next(main, ClassesSelectorActivity.class);
		// Window focus is reported by hand; the test then polls until the no-selection option
		// exists before tapping it.
		selector.onWindowFocusChanged(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return selector.findViewById(R.id.tv_classes_nosel) != null;
			}
		});
		click(selector, R.id.tv_classes_nosel);
		// Tapping the option finishes the selector at once, so back() needs no waiting and only
		// delivers the result to the main screen.
		assertTrue(selector.isFinishing());
		back(selector, main);
		assertEquals("大一班", text(main, R.id.tv_classes_name));
		return main;
	}

	/** Taps the present (0) or absent (1) toggle of a pupil's row. */
	private void mark(ListView lv, int row, int which) {
		((RadioGroup) lv.getChildAt(row).findViewById(R.id.rg_attendance)).getChildAt(which).performClick();
	}

	@Test
	public void takeAttendanceAndNotifyParents() throws Exception {
		MainActivity main = teacherWithClass();
		click(main, R.id.ll_atte);
		AttendanceActivity atte = next(main, AttendanceActivity.class);
		// The counter shows zero sent of the class's two pupils once the roll has loaded.
		waitForText(atte, R.id.tv_sendcount, "已发送:0/2");
		// nothing marked yet
		click(atte, R.id.btn_send_message);
		// With no pupil marked, the screen refuses to send and only shows this toast.
		assertEquals("未对任何学员进行考勤，无需发送通知！！", toast());

		ListView lv = (ListView) atte.findViewById(R.id.lv_student_attendance);
		mark(lv, 0, 0);
		mark(lv, 1, 1);
		// meanwhile the second pupil leaves the class: the server refuses that record
		cla.studentIds.remove(1);
		click(atte, R.id.btn_send_message);
		waitFor(new Callable<Boolean>() { // the answer's dialog, not the "sending" one
			public Boolean call() {
				// ProgressDialog is itself an AlertDialog, so the sending dialog must be skipped
				// to reach the one with the server's answer.
				return ShadowAlertDialog.getLatestAlertDialog() != null
						&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
			}
		});
		assertEquals("小红:该学员已不在本班\n", dialogMessage());
		// The single stored attendance is the accepted one, kept with result "1".
		assertEquals("1", server.attendances.get(0).result);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the answer is dismissed, the counter reads one sent of one pupil, the class now
		// holding only 小明.
		waitForText(atte, R.id.tv_sendcount, "已发送:1/1");
	}

	@Test
	public void weeklyStatistics() throws Exception {
		MainActivity main = teacherWithClass();
		// The class has lessons today and on the same weekday of the next week.
		LocalDate today = LocalDate.now(), later = today.plusWeeks(1);
		cla.lessonDates.add(today.toString());
		cla.lessonDates.add(later.toString());
		// Binding a parent to one of the two pupils gives a bound count of 1 and a 50% rate.
		server.bindParent(server.students.get(0), server.seedAccount("parent1", "secret1"));
		click(main, R.id.ll_statistics);
		StatisticsActivity st = next(main, StatisticsActivity.class);
		waitForText(st, R.id.tv_bind_percent, "50%");
		assertEquals("1", text(st, R.id.tv_zongbind_count));
		assertEquals("0", text(st, R.id.tv_atte_account));
		assertEquals("非全勤", text(st, R.id.tv_atte_status));
		// For example a Wednesday has value 3, so its label is DATES[2].
		int day = today.getDayOfWeek().getValue() - 1; // Monday first
		assertEquals("今天", text(st, DATES[day]));

		// another day of the week, without lessons
		click(st, DAYS[(day + 1) % 7]);
		waitForText(st, R.id.tv_atte_account, " 今日无课 ");

		// a date of next week from the date popup
		pickDate(st, R.id.iv_more_operate, later.toString());
		// Picking a date in the next week relabels the first column with that week's Monday,
		// formatted month/day.
		waitForText(st, DATES[0], later.with(DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("MM/dd")));
		// The picked day has a lesson that lies in the future, so it reads as not yet held.
		assertEquals(" 还未上课 ", text(st, R.id.tv_atte_account));
	}

	/** The school tab's cookbook tile (a principal's tab first loads the school). */
	private WeekCookBookActivity cookbook(final MainActivity main) throws Exception {
		click(main, R.id.rl_common);
		// For a role "1" user, tapping the tab first loads the school; the wait lasts until the
		// seeded school can be found locally by its id.
		if ("1".equals(GlobalValue.ins().getUser().getRole())) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return new SchoolServiceImpl(main).findById(school.id, School.class) != null;
				}
			});
		}
		click(main, R.id.rl_cook_book);
		return next(main, WeekCookBookActivity.class);
	}

	/** Waits until the screen shows its view `id` (the answer's cookbook or its "暂无食谱"). */
	private void waitForVisible(final Activity a, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** The school's cookbook for the week of `day`, uploaded earlier. */
	private SchoolServer.Recipe seedRecipe(LocalDate day) {
		SchoolServer.Recipe r = new SchoolServer.Recipe();
		// A fixed id and image path; server.files is keyed by the path part of the image URL.
		r.id = "900";
		r.schoolId = school.id;
		r.startDate = day.with(DayOfWeek.MONDAY).toString();
		r.endDate = day.with(DayOfWeek.SUNDAY).toString();
		r.img = "http://images.example/upload/recipe/900.jpg";
		server.files.put("/upload/recipe/900.jpg", jpeg());
		server.recipes.add(r);
		return r;
	}

	@Test
	public void viewEnlargeAndSaveCookbook() throws Exception {
		MainActivity main = teacher();
		// Only next week has a cookbook, so the screen opens on this week with its empty view.
		SchoolServer.Recipe r = seedRecipe(LocalDate.now().plusWeeks(1));
		final WeekCookBookActivity week = cookbook(main);
		waitForVisible(week, R.id.ll_when_null); // this week has none: the answer shows "暂无食谱"

		pickDate(week, R.id.iv_select_date, LocalDate.now().plusWeeks(1).toString());
		waitForVisible(week, R.id.iv_cookbook);
		assertEquals(r.startDate + "-" + r.endDate, text(week, R.id.tv_title));
		click(week, R.id.iv_cookbook);
		assertTrue(popup() instanceof PreViewPicPop);
		assertNotNull(((ImageView) popup().getContentView().findViewById(R.id.zim_preview)).getDrawable());

		click(week, R.id.iv_teacher_downlode);
		// No test here writes gallery pictures, so the saved cookbook should be the only file in
		// this directory.
		final String dir = FileUtil.getCameraPath() + "/";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ("已保存至" + dir + "中").equals(toast());
			}
		});
		File[] saved = new File(dir).listFiles();
		assertEquals(1, saved.length);
		// The saved file must match the served image byte for byte.
		assertArrayEquals(server.files.get("/upload/recipe/900.jpg"), Files.readAllBytes(saved[0].toPath()));
	}

	@Test
	public void uploadCookbookForAWeek() throws Exception {
		// No teacher() here: the principal owns the school, and cla stays unset.
		school = server.seedSchool(server.seedAccount("principal", "secret1"), "阳光幼儿园");
		String picture = galleryPictures(1).get(0);
		WeekCookBookActivity week = cookbook(login("principal", "secret1"));
		click(week, R.id.iv_add_cook);
		AddCookBookActivity add = next(week, AddCookBookActivity.class);
		// With the form empty, the start date is the first field checked.
		click(add, R.id.btn_submit);
		assertEquals("请输入起始时间", toast());

		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		pickDate(add, R.id.tv_start_time, monday.toString());
		// Monday plus six days is Sunday, so the upload spans one whole week.
		pickDate(add, R.id.tv_end_time, monday.plusDays(6).toString());
		click(add, R.id.iv_cookbook);
		pickAndCropGalleryPicture(add, picture);

		click(add, R.id.btn_submit);
		// The add screen finishes on a successful upload, and the toast appears after that.
		back(add, week);
		assertEquals("上传成功", toast());
		SchoolServer.Recipe r = server.recipes.get(0);
		assertEquals(monday + "/" + monday.plusDays(6), r.startDate + "/" + r.endDate);
		// The uploaded image is stored under the URL's path with the image host removed.
		assertNotNull(server.files.get(r.img.substring("http://images.example".length())));
	}

	@Test
	public void deleteCookbook() throws Exception {
		school = server.seedSchool(server.seedAccount("principal", "secret1"), "阳光幼儿园");
		// The cookbook covers the current week, so the screen opens showing it.
		seedRecipe(LocalDate.now());
		final WeekCookBookActivity week = cookbook(login("principal", "secret1"));
		waitForVisible(week, R.id.iv_cookbook);
		// a week with none shown: delete deletes nothing
		pickDate(week, R.id.iv_select_date, LocalDate.now().plusWeeks(2).toString());
		// With no cookbook for the week, the title is the bare word "食谱".
		waitForText(week, R.id.tv_title, "食谱");
		click(week, R.id.iv_delete_cook);
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "食谱不存在".equals(toast());
			}
		});
		// The refused delete leaves the server's recipe in place.
		assertEquals(1, server.recipes.size());

		pickDate(week, R.id.iv_select_date, LocalDate.now().toString());
		waitForVisible(week, R.id.iv_cookbook);
		click(week, R.id.iv_delete_cook);
		popup().getContentView().findViewById(R.id.btn_sure).performClick();
		// Deleting the shown week's cookbook switches the screen to its empty view.
		waitForVisible(week, R.id.ll_when_null);
		assertTrue(server.recipes.isEmpty());
	}
}
