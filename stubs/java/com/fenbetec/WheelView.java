// Stand-in for android-wheel as repackaged in com.fenbetec, not served by any registry: only the members this app calls.
package com.fenbetec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows visibleItems items of its adapter around the current one (in the
 * middle), scrolled by dragging and flinging; listeners hear every change of the current item.
 */
public class WheelView extends View {
	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	private Drawable centerDrawable;
	private int[] shadowColors = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private View itemView;
	private int itemHeight;
	private int scrollingOffset;
	private float lastTouchY;
	private VelocityTracker velocityTracker;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		itemView = null;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise; the change is shown at once. */
	public void setCurrentItem(int index, boolean animated) {
		// animated is never read: the new item shows at once, where android-wheel with animated
		// true scrolls to it smoothly.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** Drawn over the current (middle) item. */
	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	/** Colors of the shadows fading the top and bottom items (edge, middle, centre side). */
	public void setShadowColor(int start, int middle, int end) {
		shadowColors = new int[] { start, middle, end };
		invalidate();
	}

	private View getItemView(int index) {
		int count = viewAdapter.getItemsCount();
		if (isCyclic && count > 0) {
			index = (index % count + count) % count;
		}
		View view = viewAdapter.getItem(index, itemView, null);
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (view != null) {
			itemView = view;
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		View view = viewAdapter == null ? null : getItemView(currentItem);
		if (view != null) {
			int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
					: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
			view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = view.getMeasuredWidth();
			itemHeight = view.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || itemHeight <= 0) {
			return;
		}
		int width = getWidth();
		int center = (getHeight() - itemHeight) / 2;
		int top = center + scrollingOffset;
		for (int i = -(top / itemHeight) - 1; top + i * itemHeight < getHeight(); i++) {
			View view = getItemView(currentItem + i);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, itemHeight);
				canvas.save();
				canvas.translate(0, top + i * itemHeight);
				view.draw(canvas);
				canvas.restore();
			}
		}
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, center, width, center + itemHeight);
			centerDrawable.draw(canvas);
		}
		int shadowHeight = itemHeight * 3 / 2;
		GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		topShadow.setBounds(0, 0, width, shadowHeight);
		topShadow.draw(canvas);
		GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
		bottomShadow.draw(canvas);
	}

	/** Dragging moves the items with the finger; on release a fling carries on by as many items as a quarter second at its speed. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null || itemHeight <= 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			int items = scrollingOffset / itemHeight;
			if (items != 0) {
				scrollingOffset -= items * itemHeight;
				scrollBy(-items);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			// The fling jumps straight to the item reached by a quarter second at release speed,
			// with no motion between; android-wheel instead runs a scroller fling and then settles
			// on the nearest item.
			int flung = Math.round((scrollingOffset + velocityTracker.getYVelocity() / 4) / itemHeight);
			velocityTracker.recycle();
			velocityTracker = null;
			scrollingOffset = 0;
			scrollBy(-flung);
			invalidate();
			break;
		}
		return true;
	}

	private void scrollBy(int items) {
		int index = currentItem + items;
		if (!isCyclic) {
			index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		}
		setCurrentItem(index);
	}
}
