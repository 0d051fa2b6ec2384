/*
 * A two-pane picker with a province list and a list of the schools in the selected province.
 * Tapping a school returns its id under "school_id" with RESULT_OK and closes the screen. An
 * incoming "school_id" preselects that school and its province from local storage. School data is
 * fetched once, the first time the window gains focus. On success the response is handled by the
 * service, the selections are looked up again, and both adapters are refreshed; failure and
 * timeout leave the lists as they were.
 */
package com.xh.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xh.common.http.RequestCallBack;
import com.xh.common.http.XhResult;
import com.xh.teacher.R;
import com.xh.teacher.adapter.ProvinceListAdapter;
import com.xh.teacher.adapter.SchoolSelectorAdapter;
import com.xh.teacher.bean.Province;
import com.xh.teacher.bean.School;
import com.xh.teacher.http.MySchoolTask;
import com.xh.teacher.model.MySchoolResult;
import com.xh.teacher.service.ISchoolService;
import com.xh.teacher.service.impl.SchoolServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class SchoolSelectorActivity extends AbstractActivity implements AdapterView.OnItemClickListener{

	private ListView lv_provinces ;
	private ListView lv_schools ;
	private ISchoolService schoolService ;
	/**
	 * Placeholders only; initElement and the fetch callback replace these lists.
	 */
	private List<Province> provinceList = new ArrayList<Province>();
	private List<School> schoolList = new ArrayList<School>();
	private ProvinceListAdapter provinceListAdapter ;
	private SchoolSelectorAdapter schoolListAdapter ;
	/**
	 * Guards the one-time fetch in onWindowFocusChanged, because the window can gain focus many
	 * times.
	 */
	private boolean isGetData = false; 
	/**
	 * The current selections. Either may be null, and both are handed to the adapters so they can
	 * mark the selected row.
	 */
	private Province province ;
	private School school ;
	private String school_id ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_selector);
		initElement() ;
	}
	
	/**
	 * 初始化元素
	 */
	private void initElement(){
		schoolService = new SchoolServiceImpl(mActivity) ;
		school_id = this.getIntent().getStringExtra("school_id") ;
		// Runs before the adapters are built so they start with any preselection, even though both
		// lists are still empty at this point.
		initCurrentSchAndPro() ;
		provinceList = new ArrayList<Province>() ;
		schoolList = new ArrayList<School>() ;
		provinceListAdapter = new ProvinceListAdapter(mActivity,province,provinceList) ;
		schoolListAdapter = new SchoolSelectorAdapter(mActivity,school,schoolList) ;
		lv_provinces = (ListView)findViewById(R.id.lv_provinces) ;
		lv_provinces.setOnItemClickListener(this) ;
		lv_schools = (ListView)findViewById(R.id.lv_schools) ;
		lv_schools.setOnItemClickListener(this) ;
		lv_provinces.setAdapter(provinceListAdapter);
		lv_schools.setAdapter(schoolListAdapter);
	}
	
	/**
	 * 初始化当前省份和园所
	 */
	private void initCurrentSchAndPro(){
		// An empty id leaves both selections null. The province is looked up only when the school
		// exists and has a province id.
		if(!TextUtils.isEmpty(school_id)){
			school = schoolService.findById(school_id, School.class) ;
			if(school!=null && !TextUtils.isEmpty(school.getProvinceId())){
				province = schoolService.findById(school.getProvinceId(), Province.class) ;
			}
		}
	}
	
	/**
	 * 初始化园所
	 */
	private void initSchool(){
		MySchoolTask task = new MySchoolTask(mActivity,mActivity) ;
		task.setCallback(new RequestCallBack<MySchoolResult>(){
			@Override
			public void onSuccess(final MySchoolResult xhResult){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// dealWithResult turns the response into the province list. The
						// preselection lookup is repeated after the result is handled so it reads
						// the updated store.
						provinceList = schoolService.dealWithResult(xhResult) ;
						initCurrentSchAndPro() ;
						// With no preselected province the first one is chosen. With no provinces
						// at all, the school list is cleared instead.
						if(province == null && provinceList.size() > 0){
							province = provinceList.get(0) ;
						}
						if(province!= null){
							schoolList = schoolService.querySchoolByProvinceId(province.getId()) ;
						}else{
							schoolList.clear() ;
						}
						provinceListAdapter.dataChanged(province, provinceList) ;
						schoolListAdapter.dataChanged(school, schoolList) ;
					}
				}) ;
			}

			// Failure and timeout are deliberately empty, so the lists keep whatever they showed
			// before.
			@Override
			public void onFail(Context context, XhResult xhResult) {
			}

			@Override
			public void onNetworkTimeout(Context context) {
			}
		}) ;
		task.executeRequest() ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Both lists share this listener and are told apart by the parent's id.
		if(parent.getId() == lv_provinces.getId()){
			province = provinceListAdapter.clickPosition(position) ;
			// A selected school from a different province is dropped so it is not marked in the
			// new school list. A school from the same province stays selected.
			if(school!=null && !school.getProvinceId().equals(province.getId())){
				school = null ;
			}
			schoolList = schoolService.querySchoolByProvinceId(province.getId()) ;
			schoolListAdapter.dataChanged(school, schoolList) ;
		}else if(parent.getId() == lv_schools.getId()){
			// The chosen school's id is the only thing returned to the caller.
			school = schoolListAdapter.clickPosition(position) ;
			Intent intent = new Intent() ;
			intent.putExtra("school_id", school.getId());
			mActivity.setResult(RESULT_OK, intent);
			finish() ;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The fetch starts on the first focus gain rather than in onCreate; later focus changes do
		// nothing.
		if(hasFocus){
			if(!isGetData){
				isGetData = true ;
				initSchool() ;
			}
		}
	}
}
