/*
 * Base class for the main screen's tab fragments. onAttach stores the host as MainActivity and
 * creates a preference service. refreshFromLocal forwards to refreshView, which subclasses may
 * override and which does nothing by default.
 */
package com.xh.teacher.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.xh.teacher.activity.MainActivity;
import com.xh.teacher.service.SharedPreferenceService;

/**
 * 主界面各标签页的基类
 */
public abstract class BaseFragment extends Fragment {
	protected MainActivity mActivity;
	protected SharedPreferenceService preferenceService;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than MainActivity.
		mActivity = (MainActivity) activity;
		preferenceService = new SharedPreferenceService(activity);
	}

	/**
	 * 初始化界面元素
	 */
	protected abstract void initElement();

	/**
	 * 刷新视图
	 * 
	 * @param value
	 *            刷新区域及类型
	 */
	protected void refreshView(String value) {
	}

	/**
	 * 从本地刷新数据（MainActivity收到广播时调用）
	 */
	public void refreshFromLocal(String value) {
		refreshView(value);
	}
}
