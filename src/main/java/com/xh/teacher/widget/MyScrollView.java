/*
 * Makes a LinearLayout into a pull-to-refresh list. It builds its own ScrollView, puts a header
 * above it that is hidden by a negative top padding equal to its height, and moves the declared
 * children into the ScrollView after inflation. A touch listener turns downward drags into header
 * padding and a pull, release, refreshing or done state. Releasing in the release state pins the
 * header open, detaches the listener and calls OnMyScrollListener; stopRefresh then hides the
 * header and reattaches the listener.
 */
package com.xh.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xh.teacher.R;

/**
 * <p>Title:MyScrollView.java</p>
 * <p>Description:可下拉刷新的 Scrollview</p>
 */
public class MyScrollView extends LinearLayout {

	private Context context;

	private LinearLayout header; //头布局
	private int headerHeight; // 头布局高度
	private TextView tv_head_tip;
	private LayoutInflater inflater;
	private ScrollView sv;

	private int headerState; // 下拉刷新显示状态
	private static final int DONE = 3; // 完成刷新
	private static final int RELEASE_To_REFRESH = 0; // 释放刷新
	private static final int PULL_To_REFRESH = 1; // 下拉刷新
	private static final int REFRESHING = 2; // 正在刷新

	/**
	 * Keeps the release text from being set again on every move once the release state is reached;
	 * it is cleared only when a release starts a refresh.
	 */
	private boolean isBack;
	private int beginY;
	private int lastHeaderPadding;

	private TouchListenerImpl touchListener;
	private OnMyScrollListener scrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.headerState = DONE;
		init();
	}

	private void init() {

		// 设置SrcollView
		sv = new ScrollView(context);
		LayoutParams lparams_sc = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sv.setLayoutParams(lparams_sc);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);

		addView(sv, 0);// 第一个添加

		// 设置头布局
		inflater = LayoutInflater.from(context);
		header = (LinearLayout) inflater
				.inflate(R.layout.header_statistic, null);// 获取头布局框架
		tv_head_tip = (TextView) header.findViewById(R.id.tv_head_tip);// 获取头布局框架中TextView

		measureView(header);// 测量头布局
		headerHeight = header.getMeasuredHeight();// 头布局高度
		lastHeaderPadding = -1 * headerHeight;
		header.setPadding(0, lastHeaderPadding, 0, 0);
		header.invalidate();
		// The ScrollView was added first and the header is now inserted before it, so the header
		// sits at index 0 and the ScrollView at 1, which onFinishInflate relies on.
		addView(header, 0);// 第二个添加

		touchListener = new TouchListenerImpl();
		sv.setOnTouchListener(touchListener);

	}

	/** 根据下拉的状态 来显示提示下拉 该显示什么样的内容 */
	private void changeHeaderViewByState() {
		switch (headerState) {
		case PULL_To_REFRESH:
			tv_head_tip.setText("下拉刷新");
			break;
		case RELEASE_To_REFRESH:
			tv_head_tip.setText("松开刷新");
			break;
		case REFRESHING:
			refreshing();
			break;
		case DONE:
			lastHeaderPadding = -1 * headerHeight;
			header.setPadding(0, lastHeaderPadding, 0, 0);
			header.invalidate();
			tv_head_tip.setText("下拉刷新");
			break;
		}
	}

	public interface OnMyScrollListener {
		public abstract void onRefresh();
	}

	public class TouchListenerImpl implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int eventAction = event.getAction();
			if (eventAction == MotionEvent.ACTION_UP) {

				if (headerState == REFRESHING) {
					return false;
				}

				switch (headerState) {
				case RELEASE_To_REFRESH:
					isBack = false;
					headerState = REFRESHING;
					changeHeaderViewByState();
					if (scrollListener != null) {
						scrollListener.onRefresh();
					}
					break;
				case PULL_To_REFRESH:
					headerState = DONE;
					lastHeaderPadding = -1 * headerHeight;
					header.setPadding(0, lastHeaderPadding, 0, 0);
					changeHeaderViewByState();
					break;
				}
			} else if (eventAction == MotionEvent.ACTION_MOVE) {
				// Drags act only when the list is at its top or the header is already partly out,
				// so ordinary scrolling is left alone.
				if ((sv.getScrollY() == 0 || lastHeaderPadding > -1 * headerHeight)
						&& headerState != REFRESHING) {
					int interval = (int) (event.getY() - beginY);
					if (interval > 0) {
						// The drag is halved. With an 80 px header, a 200 px drag gives padding
						// −80 + 100 = 20, past zero, so the state becomes release; a 100 px drag
						// gives −30 and stays in pull.
						interval = interval / 2;
						lastHeaderPadding = -1 * headerHeight + interval;
						header.setPadding(0, lastHeaderPadding, 0, 0);

						if (lastHeaderPadding > 0) {
							headerState = RELEASE_To_REFRESH;
							if (!isBack) {
								isBack = true;
								changeHeaderViewByState();
							}
						} else {
							headerState = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}
				}
			} else if (eventAction == MotionEvent.ACTION_DOWN) {
				// The scroll offset, scaled by 1.5, is added to the drag origin, which lowers the
				// interval for a drag that began while scrolled down.
				beginY = (int) ((int) event.getY() + sv.getScrollY() * 1.5);
			}
			// 头布局已拉出且未在刷新时消费事件
			if (lastHeaderPadding > -1 * headerHeight && headerState != REFRESHING) {
				return true;
			}
			return false;
		}
	}

	/** 开始刷新 */
	public void refreshing() {
		lastHeaderPadding = 0;
		header.setPadding(0, lastHeaderPadding, 0, 0);
		header.invalidate();
		tv_head_tip.setText("正在刷新...");
		// With the listener removed, drags cannot change the header until stopRefresh reattaches
		// it.
		sv.setOnTouchListener(null);
	}

	/** 结束刷新 */
	public void stopRefresh() {
		headerState = DONE;
		changeHeaderViewByState();
		sv.setOnTouchListener(touchListener);
	}

	private void measureView(View childView) {
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// The height is unspecified unless the header declares a fixed one, so getMeasuredHeight
		// gives its natural height before any layout pass.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 子View位置: 0为header 1为sv 之后为布局中声明的子View,
	 * 将header和sv之后的所有子View移到sv当中
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int size = this.getChildCount();
		// Index 1 is the inner ScrollView, so the index moves to 2. Each child from there is moved
		// into the ScrollView in turn until only the header and the ScrollView remain.
		for (int i = 1; size > 2;) {
			View v = this.getChildAt(i);
			if (!(v instanceof ScrollView)) {
				this.removeView(v);
				sv.addView(v);
				size = this.getChildCount();
			} else {
				i = 2;
			}
		}
	}

	public void setScrollListener(OnMyScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
