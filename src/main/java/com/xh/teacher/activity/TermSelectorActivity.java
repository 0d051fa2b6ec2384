/*
 * Shows the terms for the School passed in the "school" parcelable extra and returns the tapped
 * Term as the "term" extra with RESULT_OK. The list is fetched once, after the window first gains
 * focus, using the school's province, city and district ids. The response is converted by the
 * classes service and replaces the contents of the list that backs the adapter. If no school was
 * passed, the screen finishes immediately.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.adapter.TermSelectorAdapter;
import com.xh.teacher.bean.School;
import com.xh.teacher.bean.Term;
import com.xh.teacher.http.GetTermListTask;
import com.xh.teacher.model.GetTermListResult;
import com.xh.teacher.service.IClassesService;
import com.xh.teacher.service.impl.ClassesServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学期Activity
 *
 */
public class TermSelectorActivity extends AbstractActivity {
	
	@ViewInject(R.id.lv_term)
	private ListView lv_term;
	
	private IClassesService classesService;
	
	private TermSelectorAdapter adapter;
	/**
	 * The same list instance backs the adapter, so it must be changed in place and followed by
	 * notifyDataSetChanged, not replaced.
	 */
	private List<Term> termList;
	
	private School school;

	private boolean isGetData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_selector);
		ViewUtils.inject(mActivity);
		initElement();
	}
	
	private void initElement(){
		school = getIntent().getParcelableExtra("school");
		// Returning early leaves classesService, termList and adapter unset.
		if(school == null){
			this.finish();
			return ;
		}
		classesService = new ClassesServiceImpl(mActivity);
		termList = new ArrayList<Term>();
		adapter = new TermSelectorAdapter(mActivity, 1, termList);
		lv_term.setAdapter(adapter);
	}
		// 根据学校所在地区请求学期数据
		private void getTermList(){
			GetTermListTask task = new GetTermListTask(mActivity, mActivity, "获取数据中...", school.getProvinceId(), school.getCityId(), school.getDistinctId());
			task.setCallback(new RequestCallBack<GetTermListResult>() {
				@Override
				public void onSuccess(final GetTermListResult xhResult) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Runs on the UI thread because ListView requires its backing data and
							// notifications to change on the main thread.
							List<Term> terms = classesService.dealWithResult(xhResult);
							// Clear then addAll replaces the previous contents while keeping the
							// list instance the adapter holds.
							termList.clear();
							termList.addAll(terms);
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
			task.executeRequest();
		}
	
	@OnItemClick(R.id.lv_term)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getId() == lv_term.getId()){
			Intent intent = new Intent();
			// The position indexes termList directly because the adapter is backed by that same
			// list.
			intent.putExtra("term", termList.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Fetches only once per instance, and only after the window is visible.
		if(hasFocus && !isGetData){
			isGetData = true;
			getTermList();
		}
	}
	

}
