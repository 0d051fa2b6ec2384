/*
 * Shows an image through a matrix so it can be pinched, double-tapped and dragged. fitCenter
 * resets the matrix to show the whole image centered at scale 1. zoom multiplies the matrix and
 * scale around a point, keeping scale between 1 and MAX_SCALE. Touches go to the scale detector,
 * and reach the gesture detector only when no pinch is under way.
 */
package com.xh.teacher.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大、拖动的ImageView，单击回调OnSingleTouchListener
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted image; only fitCenter and zoom change it, which keeps it in step
	 * with matrix.
	 */
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnSingleTouchListener onSingleTouchListener;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onSingleTouchListener != null) {
					onSingleTouchListener.onSingleTouch();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles: when zoomed in it returns to fitted, otherwise it doubles around the
				// tap point.
				if (scale > 1f) {
					fitCenter();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					// The distance is the previous position minus the current one, so it is
					// negated to move the image with the finger.
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Returns true so the view keeps getting the rest of each gesture.
		return true;
	}

	/**
	 * 图片居中完整显示
	 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// 父类构造时可能已调用setImageDrawable，此时matrix尚未初始化
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// CENTER keeps the aspect ratio and centers the image; e.g. 1000x500 in a 500x500 view
		// scales by 0.5 and shifts down 125.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float x, float y) {
		if (scale * factor <= 1f) {
			fitCenter();
			return;
		}
		// E.g. scale 3 times factor 2 would give 6, so factor becomes 4/3 and scale ends at 4.
		if (scale * factor > MAX_SCALE) {
			factor = MAX_SCALE / scale;
		}
		scale *= factor;
		matrix.postScale(factor, factor, x, y);
		setImageMatrix(matrix);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}
