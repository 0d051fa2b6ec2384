/*
 * Edits one of three school properties, chosen by the modify_type extra; only that section is
 * shown and the others are hidden. initElement copies the school's type and area ids into working
 * fields, clicks and the area popup change them, and updateSchool sends only the chosen item
 * together with the school id. Picking an address makes sure area data is stored locally, fetching
 * it first if needed, before the popup opens. On success the response goes to SchoolServiceImpl
 * and the screen returns RESULT_OK.
 */
package com.xh.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.bean.City;
import com.xh.teacher.bean.Distinct;
import com.xh.teacher.bean.Province;
import com.xh.teacher.bean.School;
import com.xh.teacher.http.LocationListTask;
import com.xh.teacher.http.UpdateSchoolTask;
import com.xh.teacher.listener.AreaListener;
import com.xh.teacher.model.BaseSchoolResult;
import com.xh.teacher.model.LocationListResult;
import com.xh.teacher.model.UpdateSchoolResult;
import com.xh.teacher.pop.AreaSelectorPop;
import com.xh.teacher.service.IAreaService;
import com.xh.teacher.service.impl.AreaServiceImpl;
import com.xh.teacher.service.impl.SchoolServiceImpl;
import com.xh.teacher.util.Config;

/**
 * 修改园所信息：名称(school_name)、类型(school_type)、地址(school_address)，由modify_type决定
 */
public class ModifySchoolActivity extends AbstractActivity {

	@ViewInject(R.id.tv_top_title)
	private TextView tv_top_title;
	@ViewInject(R.id.ll_school_name)
	private LinearLayout ll_school_name;
	@ViewInject(R.id.et_school_name)
	private EditText et_school_name;
	@ViewInject(R.id.ll_school_type)
	private LinearLayout ll_school_type;
	@ViewInject(R.id.tv_school_type1)
	private TextView tv_school_type1;
	@ViewInject(R.id.tv_school_type2)
	private TextView tv_school_type2;
	@ViewInject(R.id.ll_address)
	private LinearLayout ll_address;
	@ViewInject(R.id.tv_school_address)
	private TextView tv_school_address;

	/**
	 * Expected values are "school_name", "school_type" and "school_address". Any other value hides
	 * all three sections, and updateSchool then follows the address branch.
	 */
	private String modifyType;
	private School school;
	/**
	 * The working values start from the school. Clicks and the popup change them, and updateSchool
	 * reads them.
	 */
	private String schType;
	private String provinceId;
	private String cityId;
	private String distinctId;

	private IAreaService areaService;
	private AreaSelectorPop areaSelectorPop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_school);
		ViewUtils.inject(mActivity);
		initElement();
	}

	private void initElement() {
		school = getIntent().getParcelableExtra("school");
		// With no school extra the screen closes at once; the return stops the lines below from
		// dereferencing null.
		if (school == null) {
			finish();
			return;
		}
		modifyType = getIntent().getStringExtra("modify_type");
		tv_top_title.setText(getIntent().getStringExtra("title_top"));
		areaService = new AreaServiceImpl(mActivity);
		ll_school_name.setVisibility("school_name".equals(modifyType) ? View.VISIBLE : View.GONE);
		ll_school_type.setVisibility("school_type".equals(modifyType) ? View.VISIBLE : View.GONE);
		ll_address.setVisibility("school_address".equals(modifyType) ? View.VISIBLE : View.GONE);
		et_school_name.setText(school.getName());
		setSchType(school.getSchType());
		provinceId = school.getProvinceId();
		cityId = school.getCityId();
		distinctId = school.getDistinctId();
		// The names are joined with no separator, and a null part shows as "null".
		tv_school_address.setText(school.getProvinceName() + school.getCityName() + school.getDistinctName());
	}

	@OnClick({ R.id.tv_school_type1, R.id.tv_school_type2, R.id.ll_address, R.id.btn_submit })
	public void onClick(View v) {
		// Hides the keyboard on every handled click, before the branch is chosen.
		hideSoftInput(et_school_name.getWindowToken());
		if (v.getId() == R.id.tv_school_type1) {
			setSchType("1");
		} else if (v.getId() == R.id.tv_school_type2) {
			setSchType("2");
		} else if (v.getId() == R.id.ll_address) {
			getAreaList();
		} else if (v.getId() == R.id.btn_submit) {
			updateSchool();
		}
	}

	/**
	 * 设置园所类型：1直营园 2加盟园
	 */
	private void setSchType(String type) {
		// Only "1" and "2" highlight a button, so any other stored type leaves both buttons
		// unhighlighted.
		schType = type;
		tv_school_type1.setBackgroundColor("1".equals(type) ? 0xff3cb371 : 0xffffffff);
		tv_school_type2.setBackgroundColor("2".equals(type) ? 0xff3cb371 : 0xffffffff);
	}

	/**
	 * 只提交修改的那一项
	 */
	private void updateSchool() {
		// Fields left unset stay at their defaults, so only the edited item and the id go into the
		// request.
		BaseSchoolResult modify = new BaseSchoolResult();
		modify.schId = school.getId();
		if ("school_name".equals(modifyType)) {
			modify.schName = et_school_name.getText().toString().trim();
			if (TextUtils.isEmpty(modify.schName)) {
				Config.toast(mActivity, "园所名称不能为空");
				return;
			}
		} else if ("school_type".equals(modifyType)) {
			modify.schType = schType;
		} else {
			// All three ids are required. For example, a school with a province and city but no
			// district cannot submit until an area is picked.
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(distinctId)) {
				Config.toast(mActivity, "地址必须选择");
				return;
			}
			modify.schProvinceId = provinceId;
			modify.schCityId = cityId;
			modify.schDistinctId = distinctId;
		}
		School newSchool = new School();
		// The partial result is copied into a School, which is what the update task takes.
		newSchool.init(modify);
		UpdateSchoolTask task = new UpdateSchoolTask(mActivity, mActivity, "提交中...", newSchool);
		task.setCallback(new RequestCallBack<UpdateSchoolResult>() {
			@Override
			public void onSuccess(UpdateSchoolResult xhResult) {
				new SchoolServiceImpl(mActivity).updateSchool(xhResult);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		task.executeRequest();
	}

	/**
	 * 本地没有地区数据时先从网络获取
	 */
	private void getAreaList() {
		// Only checks whether any province is stored; if at least one exists, the network fetch is
		// skipped.
		if (areaService.findAllProvince().size() > 0) {
			showAreaSelectorPop();
			return;
		}
		LocationListTask task = new LocationListTask(mActivity, mActivity, "数据加载中...");
		task.setCallback(new RequestCallBack<LocationListResult>() {
			@Override
			public void onSuccess(LocationListResult xhResult) {
				// The area data is stored before the popup opens, so the popup works from the
				// stored data.
				areaService.dealWithArea(xhResult);
				showAreaSelectorPop();
			}
		});
		task.executeRequest();
	}

	private void showAreaSelectorPop() {
		// The popup is built once with the ids current at that moment and reused on later
		// openings.
		if (areaSelectorPop == null) {
			areaSelectorPop = new AreaSelectorPop(mActivity, provinceId, cityId, distinctId);
			areaSelectorPop.setAreaListener(new AreaListener() {
				@Override
				public void onAreaSelected(Province p, City c, Distinct d) {
					// All three ids are replaced together, so the address check in updateSchool
					// sees one consistent selection.
					provinceId = p.getId();
					cityId = c.getId();
					distinctId = d.getId();
					tv_school_address.setText(p.getName() + c.getName() + d.getName());
				}
			});
		}
		areaSelectorPop.showAtLocation(tv_school_address, Gravity.CENTER, 0, 0);
	}
}
