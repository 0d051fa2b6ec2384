/*
 * Runs school-level jobs through the teacher app against a seeded server: managers listing and
 * adding schools, a principal editing hers, a manager choosing a school and managing its teachers,
 * invites of teachers or managers from phone contacts, and a plain teacher finding or scanning an
 * institution. Helpers wrap the common walks. meRow and schoolTab reach a tab's rows, focused
 * opens the next screen and gives it focus, and waitForCount, shownPopup and waitForManagerMark
 * poll for results that load in the background. Each test checks both the screens and the server's
 * records.
 */
package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetec.WheelView;
import com.xh.server.SchoolServer;
import com.xh.teacher.activity.AddSchoolActivity;
import com.xh.teacher.activity.ContactSelectAct;
import com.xh.teacher.activity.FindInstitutionActivity;
import com.xh.teacher.activity.InstitutionDetailActivity;
import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.activity.ManagerAdminActivity;
import com.xh.teacher.activity.ModifySchoolActivity;
import com.xh.teacher.activity.MyClassesActivity;
import com.xh.teacher.activity.MyInstitutionActivity;
import com.xh.teacher.activity.MySchoolActivity;
import com.xh.teacher.activity.SchoolInfoActivity;
import com.xh.teacher.activity.SchoolQrcodeActivity;
import com.xh.teacher.activity.SchoolSelectorActivity;
import com.xh.teacher.activity.SchoolTeacherActivity;
import com.xh.teacher.bean.School;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.zxing.activity.CaptureActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Schools, their teachers, system managers and a teacher's institution. */
public class SchoolJobsTest extends AppTestBase {

	// ------------------------------------------------------------------------------------------ helpers

	private void tapRow(ListView lv, int pos) throws Exception {
		// Goes through the list's own item click, with the adapter's id for that position, so the
		// screen's item listener fires as it would on a tap.
		lv.performItemClick(row(lv, pos), pos, lv.getItemIdAtPosition(pos));
	}

	private void waitForCount(final ListView lv, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls the adapter's count, not the visible children, so rows off screen still
				// count.
				return lv.getAdapter().getCount() == count;
			}
		});
	}

	/** Opens a screen the user reached and gives it the window focus (where most screens load their data). */
	private <T extends Activity> T focused(Activity from, Class<T> cls) throws Exception {
		T a = next(from, cls);
		a.onWindowFocusChanged(true);
		return a;
	}

	private PopupWindow shownPopup() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A popup must both exist and be showing before its content is used.
				return popup() != null && popup().isShowing();
			}
		});
		return popup();
	}

	/** Leaves the school screen for "my school" and opens the school again. */
	private SchoolInfoActivity reopen(SchoolInfoActivity info, MySchoolActivity my, ListView schools) throws Exception {
		// my school resumes between the two visits, and the tests read its first row afterwards to
		// see the edit.
		info.finish();
		back(info, my);
		tapRow(schools, 0);
		return next(my, SchoolInfoActivity.class);
	}

	private View schoolRow(ListView schools) {
		// Builds row 0 from the adapter's current data, without waiting for the list to redraw.
		return schools.getAdapter().getView(0, null, schools);
	}

	/** Main › 我 › a row. */
	private void meRow(MainActivity main, int id) {
		click(main, R.id.rl_me);
		click(main, id);
	}

	/** Main › 校园: the tab's own view (the 班级 tab has views with the same ids). */
	private View schoolTab(MainActivity main) {
		click(main, R.id.rl_common);
		View v = main.findViewById(R.id.rl_teacher_manage);
		// Climbs to the page the ViewPager holds, so later lookups search only the school tab.
		while (!(v.getParent() instanceof ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Picks the first contact on the contact screen `caller` opened and hands the choice back. */
	private void pickFirstContact(Activity caller) throws Exception {
		ContactSelectAct pick = focused(caller, ContactSelectAct.class);
		row((ListView) pick.findViewById(R.id.lv_contact), 0).performClick();
		click(pick, R.id.btn_save);
		back(pick, caller);
	}

	private SchoolServer.Account manager(String name) {
		SchoolServer.Account a = server.seedAccount(name, "secret1");
		// A manager is an account whose isManager is "1"; managerInvitesAnotherManager checks that
		// an invite sets the same flag.
		a.isManager = "1";
		return a;
	}

	// ------------------------------------------------------------------------------------------ jobs

	@Test
	public void managerListsSchoolsAndAddsOneInARegion() throws Exception {
		manager("boss");
		server.seedSchool(server.seedAccount("head1", "secret1"), "阳光幼儿园");
		MainActivity main = login("boss", "secret1");
		meRow(main, R.id.rl_my_school);
		MySchoolActivity my = focused(main, MySchoolActivity.class);
		ListView schools = (ListView) my.findViewById(R.id.lv_schools);
		// The manager sees the one seeded school before adding a second.
		waitForCount(schools, 1);

		click(my, R.id.iv_add);
		AddSchoolActivity add = next(my, AddSchoolActivity.class);
		click(add, R.id.btn_add);
		assertEquals("园所名称不能为空", toast());
		type(add, R.id.et_school_name, "星星幼儿园");
		click(add, R.id.btn_add);
		// The name is checked before the address, and each check shows its own toast.
		assertEquals("地址必须选择", toast());
		click(add, R.id.ll_address);
		View wheels = shownPopup().getContentView();
		((WheelView) wheels.findViewById(R.id.wv_province)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.wv_city)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wv_district)).setCurrentItem(1);
		wheels.findViewById(R.id.btn_finish).performClick();
		assertEquals("广东省深圳市南山区", text(add, R.id.tv_school_address));
		// The second type option, stored by the server as "2".
		click(add, R.id.ll_school_type2);
		click(add, R.id.btn_add);
		back(add, my);

		waitForCount(schools, 2);
		// The new school comes second, after the seeded one.
		SchoolServer.School s = server.schools.get(1);
		assertEquals("星星幼儿园", s.name);
		assertEquals("440305", s.distinctId);
		assertEquals("2", s.type);
	}

	@Test
	public void principalEditsSchoolAndSeesItsQrCode() throws Exception {
		SchoolServer.School school = server.seedSchool(server.seedAccount("head1", "secret1"), "阳光幼儿园");
		MainActivity main = login("head1", "secret1");
		meRow(main, R.id.rl_my_school);
		MySchoolActivity my = focused(main, MySchoolActivity.class);
		tapRow((ListView) my.findViewById(R.id.lv_schools), 0);
		SchoolInfoActivity info = next(my, SchoolInfoActivity.class);
		assertEquals("北京市北京市朝阳区", text(info, R.id.tv_school_address));

		click(info, R.id.ll_school_address);
		ModifySchoolActivity modify = next(info, ModifySchoolActivity.class);
		click(modify, R.id.ll_address);
		View wheels = shownPopup().getContentView();
		// For the seeded school's address the district wheel opens at position 1; position 2 gives
		// the new district and id "110108".
		assertEquals(1, ((WheelView) wheels.findViewById(R.id.wv_district)).getCurrentItem());
		((WheelView) wheels.findViewById(R.id.wv_district)).setCurrentItem(2);
		wheels.findViewById(R.id.btn_finish).performClick();
		click(modify, R.id.btn_submit);
		back(modify, info);
		assertEquals("北京市北京市海淀区", text(info, R.id.tv_school_address));
		assertEquals("110108", school.distinctId);

		// each edit alone shows on "my school": the address, then the type
		ListView schools = (ListView) my.findViewById(R.id.lv_schools);
		info = reopen(info, my, schools);
		assertEquals("北京市北京市海淀区", text(schoolRow(schools), R.id.tv_school_address));
		click(info, R.id.ll_school_type);
		modify = next(info, ModifySchoolActivity.class);
		click(modify, R.id.tv_school_type2);
		click(modify, R.id.btn_submit);
		back(modify, info);
		info = reopen(info, my, schools);
		assertEquals("加盟园", text(schoolRow(schools), R.id.tv_school_type));

		click(info, R.id.ll_school_name);
		modify = next(info, ModifySchoolActivity.class);
		// Clearing the name gives the same toast as on the add form.
		type(modify, R.id.et_school_name, "");
		click(modify, R.id.btn_submit);
		assertEquals("园所名称不能为空", toast());
		type(modify, R.id.et_school_name, "月亮幼儿园");
		click(modify, R.id.btn_submit);
		back(modify, info);
		assertEquals("月亮幼儿园", text(info, R.id.tv_school_name));
		assertEquals("月亮幼儿园", school.name);

		click(info, R.id.ll_school_qcode);
		SchoolQrcodeActivity qr = next(info, SchoolQrcodeActivity.class);
		// The school QR text is the bare code, with no prefix, unlike the class and student codes.
		assertEquals(school.qcode, qrCodeText((ImageView) qr.findViewById(R.id.iv_qcode_image)));
	}

	@Test
	public void managerChoosesSchoolThenSetsAdminAndDeletesTeacher() throws Exception {
		manager("boss");
		SchoolServer.School school = server.seedSchool(server.seedAccount("head1", "secret1"), "阳光幼儿园");
		SchoolServer.Staff staff = server.seedStaff(school, server.seedAccount("tea1", "secret1"));
		MainActivity main = login("boss", "secret1");
		View tab = schoolTab(main);
		tab.findViewById(R.id.rl_teacher_manage).performClick();
		// With no school chosen yet, teacher management only asks the manager to pick one.
		assertEquals("请选择园所", toast());

		// On this tab, ll_classes opens the school selector for a manager.
		tab.findViewById(R.id.ll_classes).performClick();
		SchoolSelectorActivity selector = focused(main, SchoolSelectorActivity.class);
		tapRow((ListView) selector.findViewById(R.id.lv_schools), 0);
		back(selector, main);
		assertEquals("阳光幼儿园", text(tab, R.id.tv_top_title));

		tab.findViewById(R.id.rl_teacher_manage).performClick();
		SchoolTeacherActivity teachers = focused(main, SchoolTeacherActivity.class);
		ListView lv = (ListView) teachers.findViewById(R.id.lv_teachers);
		// Two rows, the principal and tea1, with tea1 at row 1; the admin flag flips on staff,
		// which is tea1's record.
		waitForCount(lv, 2);
		assertEquals("指定管理员", adminPop(lv, 1));
		popup().getContentView().findViewById(R.id.btn_is_admin).performClick();
		waitForManagerMark(lv, View.VISIBLE);
		assertTrue(staff.admin);
		assertEquals("取消管理员", adminPop(lv, 1));
		popup().getContentView().findViewById(R.id.btn_is_admin).performClick();
		// Cancelling hides the mark with INVISIBLE, not GONE.
		waitForManagerMark(lv, View.INVISIBLE);
		assertFalse(staff.admin);
		adminPop(lv, 1);
		popup().getContentView().findViewById(R.id.btn_delete).performClick();
		waitForCount(lv, 1);
		// After the delete only the principal remains on the server.
		assertEquals(1, server.staff.size());
	}

	@Test
	public void principalInvitesTeacherFromContacts() throws Exception {
		SchoolServer.School school = server.seedSchool(server.seedAccount("head1", "secret1"), "阳光幼儿园");
		server.seedAccount("13800000001", "secret1").realName = "李老师";
		// The contact's number has a country prefix and spaces, yet the invite finds the account
		// named by the bare digits, so the number is matched without them.
		phoneContacts("李老师", "+86 138 0000 0001");
		MainActivity main = login("head1", "secret1");
		View tab = schoolTab(main);
		final SchoolServiceImpl local = new SchoolServiceImpl(main);
		final String id = school.id;
		waitFor(new Callable<Boolean>() { // the tab loads the principal's school into the local store
			public Boolean call() {
				return local.findById(id, School.class) != null;
			}
		});
		tab.findViewById(R.id.rl_teacher_manage).performClick();
		SchoolTeacherActivity teachers = focused(main, SchoolTeacherActivity.class);
		ListView lv = (ListView) teachers.findViewById(R.id.lv_teachers);
		waitForCount(lv, 1);
		click(teachers, R.id.btn_invite);
		pickFirstContact(teachers);
		waitForCount(lv, 2);
		assertEquals("李老师", text(row(lv, 1), R.id.tv_teacher_name));
		// The invited account joins the school as its second staff entry.
		assertEquals(school.id, server.staff.get(1).schoolId);
	}

	@Test
	public void managerInvitesAnotherManager() throws Exception {
		manager("boss");
		SchoolServer.Account other = server.seedAccount("13800000002", "secret1");
		phoneContacts("王园长", "13800000002");
		MainActivity main = login("boss", "secret1");
		meRow(main, R.id.rl_set_administrator);
		ManagerAdminActivity admins = focused(main, ManagerAdminActivity.class);
		ListView lv = (ListView) admins.findViewById(R.id.lv_administrators);
		waitForCount(lv, 1);
		click(admins, R.id.btn_invite);
		pickFirstContact(admins);
		waitForCount(lv, 2);
		// The new manager's row shows the account name, which is the number, not the contact's
		// name.
		assertEquals("13800000002", text(row(lv, 1), R.id.tv_name));
		assertEquals("1", other.isManager);
	}

	/** A plain teacher: Main › 我 › 我的班级 › 我的机构. */
	private MyInstitutionActivity myInstitution(String name) throws Exception {
		server.seedAccount(name, "secret1");
		MainActivity main = login(name, "secret1");
		meRow(main, R.id.rl_my_school);
		MyClassesActivity classes = next(main, MyClassesActivity.class);
		click(classes, R.id.ll_my_institution);
		return focused(classes, MyInstitutionActivity.class);
	}

	@Test
	public void teacherFindsInstitutionAppliesAndCancels() throws Exception {
		SchoolServer.School school = server.seedSchool(server.seedAccount("head1", "secret1"), "阳光幼儿园");
		MyInstitutionActivity mine = myInstitution("tea1");
		// With no school and no application, the institution block is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_institution_info).getVisibility());
		click(mine, R.id.iv_search);
		FindInstitutionActivity find = next(mine, FindInstitutionActivity.class);
		click(find, R.id.tv_search);
		assertEquals("请输入机构名称或编号", toast());
		// Searching by the school's idCode finds it in the results.
		type(find, R.id.et_search, school.idCode);
		click(find, R.id.tv_search);
		row((ListView) find.findViewById(R.id.lv_institution), 0).findViewById(R.id.ll_root).performClick();
		InstitutionDetailActivity detail = next(find, InstitutionDetailActivity.class);
		assertEquals(school.idCode, text(detail, R.id.tv_institution_id));
		click(detail, R.id.btn_to_join);
		type(detail, R.id.et_apply_reason, "我是本园老师");
		click(detail, R.id.btn_apply_join);
		back(detail, find);
		back(find, mine);
		assertEquals("已申请", text(mine, R.id.tv_apply_status));
		assertEquals("我是本园老师", server.joinApplies.get(0).reason);

		click(mine, R.id.btn_canel_join);
		waitForText(mine, R.id.tv_apply_status, "已取消申请");
		// Cancelling sets the application's status to "9".
		assertEquals("9", server.joinApplies.get(0).status);
	}

	@Test
	public void teacherScansInstitutionCode() throws Exception {
		SchoolServer.School school = server.seedSchool(server.seedAccount("head1", "secret1"), "阳光幼儿园");
		MyInstitutionActivity mine = myInstitution("tea1");
		click(mine, R.id.iv_qcode);
		// The scan screen is only recorded as started; its result is delivered by hand, with the
		// school's code under "result".
		Intent scan = shadowOf(mine).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(mine).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", school.qcode));
		InstitutionDetailActivity detail = next(mine, InstitutionDetailActivity.class);
		assertEquals("阳光幼儿园", text(detail, R.id.tv_institution_name));
		assertEquals("朝阳区", text(detail, R.id.tv_distinct_name));
	}

	/** Taps a teacher's setting button; returns the admin button's text on the pop that opens. */
	private String adminPop(ListView lv, int pos) throws Exception {
		// The admin button offers to appoint or to cancel, depending on the teacher's current
		// state.
		row(lv, pos).findViewById(R.id.btn_setting).performClick();
		return text(popup().getContentView(), R.id.btn_is_admin);
	}

	private void waitForManagerMark(final ListView lv, final int visibility) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Row 1 is looked up again on each poll, because the list rebuilds its rows after
				// it reloads.
				return row(lv, 1).findViewById(R.id.tv_manager).getVisibility() == visibility;
			}
		});
	}
}
