/*
 * Shows the image paths from the launching intent in a swipeable pager, starting at the requested
 * page, and lets the user delete the page on screen. Each path is wrapped with its starting index,
 * so pager positions shift on removal but the original index survives. Swipes update selectedPage
 * and the "n/total" title, and deleting the last image closes the screen. When finishing, the
 * original indexes of deleted images go back to the caller as an int array under a result code; no
 * result is set if nothing was deleted.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xh.common.util.XhNumberUtil;
import com.xh.teacher.R;
import com.xh.teacher.adapter.PictureInfoAdapter;
import com.xh.teacher.util.Config;

import java.util.ArrayList;

public class PictureInfoActivity extends AbstractActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private Button btn_delete;
	private TextView tv_top_title;
	private ViewPager vp_picture;

	private Intent fromIntent;
	private PictureInfoAdapter pictureInfoAdapter;

	private int selectedPage = 0;
	private ArrayList<String> pathList;// 图片
	/**
	 * Pager data: starts as one entry per path, in path order, and shrinks on each delete while
	 * every entry keeps its order value.
	 */
	private ArrayList<MyBean> beanList;
	// 删除
	private ArrayList<MyBean> deletedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_info);
		initElement();
	}

	private void initElement() {
		fromIntent = getIntent();
		pathList = fromIntent.getStringArrayListExtra("pathList");
		// Defaults to 0 when the extra is absent; if pathList is missing, beanList stays empty.
		selectedPage = fromIntent.getIntExtra("selectedPage", 0);
		beanList = new ArrayList<MyBean>();
		deletedList = new ArrayList<MyBean>();
		if (pathList != null) {
			for (int i = 0; i < pathList.size(); i++) {
				beanList.add(new MyBean(i, pathList.get(i)));
			}
		}

		btn_delete = (Button) findViewById(R.id.btn_delete);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		vp_picture = (ViewPager) findViewById(R.id.vp_picture);

		vp_picture.setOnPageChangeListener(this);
		btn_delete.setOnClickListener(this);

		pictureInfoAdapter = new PictureInfoAdapter(this, vp_picture, beanList);
		vp_picture.setAdapter(pictureInfoAdapter);

		vp_picture.setCurrentItem(selectedPage);// 显示选中的条目
		setCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			// The current entry goes to deletedList before removal so its original order is still
			// reported later; e.g. deleting page 1 of orders [0,1,2] leaves [0,2] and records
			// order 1.
			deletedList.add(beanList.get(selectedPage));
			beanList.remove(selectedPage);
			// Removing the last image ends the screen at once; finish still reports every order
			// collected in deletedList.
			if (beanList.size() == 0) {
				selectedPage = 0;
				setCount();
				finish();
				return;
			}
			pictureInfoAdapter.dataChangedDelete(selectedPage);
			// If the removed page was the last one, step back one page; e.g. with 3 images and
			// page 2 deleted, size becomes 2 and the pager moves to index 1. Otherwise the same
			// index now holds the next image.
			if (beanList.size() == selectedPage) {
				vp_picture.setCurrentItem(beanList.size() - 1, true);
			} else {
				vp_picture.setCurrentItem(selectedPage, true);
			}
			setCount();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		selectedPage = arg0;
		setCount();
	}

	/**
	 * 设置显示计数
	 */
	private void setCount() {
		// One-based position over the current count, e.g. selectedPage 0 with 3 images gives
		// "1/3".
		tv_top_title.setText((selectedPage + 1) + "/" + beanList.size());
	}

	@Override
	public void finish() {
		if (deletedList.size() > 0) {// 有删除的图片
			Integer[] deletedArr = new Integer[deletedList.size()];
			for (int i = 0; i < deletedList.size(); i++) {
				deletedArr[i] = deletedList.get(i).getOrder();
			}
			// Orders are gathered in delete order and passed through XhNumberUtil.sortUpdate
			// before being unboxed into an int[] for the intent extra.
			deletedArr = XhNumberUtil.sortUpdate(deletedArr);

			int[] finalArr = new int[deletedArr.length];
			for (int i = 0; i < deletedArr.length; i++) {
				finalArr[i] = deletedArr[i];
			}

			Intent intent = new Intent();
			intent.putExtra("deletedOrderArr", finalArr);
			setResult(Config.Result.DETAIL_PICTURE.intValue(), intent);
		}
		super.finish();
	}

	public class MyBean {
		private int order;
		private String path;

		public MyBean(int order, String path) {
			super();
			this.order = order;
			this.path = path;
		}

		public int getOrder() {
			return order;
		}

		public void setOrder(int order) {
			this.order = order;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
}
