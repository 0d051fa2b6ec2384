/*
 * Searches institutions by name or number. Both the keyboard search action and the search button
 * lead to findInstitution, which validates the keyword, sends the request and replaces the list
 * with Institution objects built from the results. When a detail screen reports a successful
 * application, this screen passes RESULT_OK to its own caller and closes.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.common.http.RequestCallBack;
import com.xh.teacher.R;
import com.xh.teacher.adapter.FindInstitutionListAdapter;
import com.xh.teacher.bean.Institution;
import com.xh.teacher.http.FindInstitutionTask;
import com.xh.teacher.model.FindInstitutionResult;
import com.xh.teacher.model.InstitutionBaseResult;
import com.xh.teacher.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索机构，点击结果进入机构详情，申请加入后返回RESULT_OK
 */
public class FindInstitutionActivity extends AbstractActivity implements TextView.OnEditorActionListener {

	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.lv_institution)
	private ListView lv_institution;

	private FindInstitutionListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_institution);
		ViewUtils.inject(mActivity);
		adapter = new FindInstitutionListAdapter(mActivity, new ArrayList<Institution>());
		lv_institution.setAdapter(adapter);
		// The empty view shows until a search returns results, and again after a search returns
		// none.
		lv_institution.setEmptyView(findViewById(R.id.tv_empty));
		et_search.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			findInstitution();
		}
		// Returning true consumes every editor action, not only the search action.
		return true;
	}

	@OnClick(R.id.tv_search)
	public void onClick(View v) {
		findInstitution();
	}

	private void findInstitution() {
		String keyWord = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			Config.toast(mActivity, "请输入机构名称或编号");
			return;
		}
		hideSoftInput(et_search.getWindowToken());
		FindInstitutionTask task = new FindInstitutionTask(mActivity, mActivity, "搜索中...", keyWord);
		task.setCallback(new RequestCallBack<FindInstitutionResult>() {
			@Override
			public void onSuccess(FindInstitutionResult xhResult) {
				List<Institution> list = new ArrayList<Institution>();
				// A null result list is treated as no matches, which also clears the earlier
				// results.
				if (xhResult.returnResult != null) {
					for (InstitutionBaseResult.ReturnResult result : xhResult.returnResult) {
						list.add(new Institution(result));
					}
				}
				adapter.dataChanged(list);
			}
		});
		task.executeRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 机构详情中申请加入成功
		if (requestCode == Config.Request.FIND_INSTITUTION_ACTIVITY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
