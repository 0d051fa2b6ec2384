/*
 * Three tests, each of which builds its own service or activity on the Robolectric application.
 * School and user records are written through the service classes and read back by id, so each
 * assertion checks what the storage layer kept. The last test drives a screen through a click and
 * reads the text it shows.
 */
package com.xh.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xh.teacher.activity.GetPasswordActivity;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.User;
import com.xh.teacher.model.AccountBaseResult;
import com.xh.teacher.model.AddSchoolResult;
import com.xh.teacher.model.BaseSchoolResult;
import com.xh.teacher.model.UpdateSchoolResult;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.service.impl.UserServiceImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The teacher app's rules the jobs rest on: the SQLite layer and xUtils' view injection. */
public class TeacherRulesTest extends AppTestBase {

	@Test
	public void schoolSavedFoundUpdatedDeleted() {
		SchoolServiceImpl service = new SchoolServiceImpl(RuntimeEnvironment.getApplication());
		AddSchoolResult added = new AddSchoolResult();
		added.returnResult = school("阳光幼儿园");
		service.addSchool(added);
		// The id passed to findById is the schId that school() sets, so rows are keyed by the
		// server's school id.
		assertEquals("阳光幼儿园", service.findById("31", School.class).getName());
		// Province 110000 matches the stored school; 310000 matches nothing and gives an empty
		// list, not null.
		assertEquals("朝阳区", service.querySchoolByProvinceId("110000").get(0).getDistinctName());
		assertEquals(0, service.querySchoolByProvinceId("310000").size());

		UpdateSchoolResult updated = new UpdateSchoolResult();
		updated.returnResult = school("星星幼儿园");
		// updateSchool with the same schId 31 replaces the stored row, so only the name changes.
		service.updateSchool(updated);
		assertEquals("星星幼儿园", service.findById("31", School.class).getName());

		service.deleteById(School.class, "31");
		// After deleteById, findById returns null rather than throwing.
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
		// dealWith stores the user under aId together with each entry of thirds.
		service.dealWith(result);
		User user = service.findById("7", User.class);
		assertEquals("13800000001", user.getName());
		// isManager "0" yields authority "1"; the second login below shows "1" yielding "0".
		assertEquals("1", user.getAuthority()); // principal of a school
		assertEquals("1", user.getRole());
		assertEquals("qq-open-7", service.getUserThird("7", "qq").getOpenId());

		// the next login replaces the user and its thirds
		result.isManager = "1";
		// A null thirds array on the next dealWith leaves the user with no qq third at all, so the
		// old one is removed, not kept.
		result.thirds = null;
		service.dealWith(result);
		assertEquals("0", service.findById("7", User.class).getAuthority());
		assertNull(service.getUserThird("7", "qq"));
	}

	@Test
	public void injectedClickMethodSeesInjectedViews() {
		GetPasswordActivity activity = open(GetPasswordActivity.class);
		// With the phone field left empty, the click must set the error text, which only works if
		// the handler reaches the injected views.
		click(activity, R.id.btn_get_code);
		assertEquals("请输入手机号", text(activity, R.id.tv_errormsg));
	}

	/**
	 * Every field except the name is fixed, so add and update both hit school 31 in province
	 * 110000.
	 */
	private static BaseSchoolResult school(String name) {
		BaseSchoolResult s = new BaseSchoolResult();
		s.schId = "31";
		s.schName = name;
		s.schProvinceId = "110000";
		s.schProvinceName = "北京市";
		s.schDistinctName = "朝阳区";
		return s;
	}
}
