/*
 * Pairs a list row's position with the View shown for that row.
 */
package com.xh.common.bean;

import android.view.View;

/**
 * 列表中某一行的位置和 View
 */
public class ViewHolderBean {
	private int position;
	private View convertView;

	public ViewHolderBean(int position, View convertView) {
		this.position = position;
		this.convertView = convertView;
	}

	public View getConvertView() {
		return convertView;
	}
}
