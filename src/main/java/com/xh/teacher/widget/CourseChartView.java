/*
 * Draws a half-circle timeline of a class period: a filled upper semicircle, start and end time
 * labels under its two ends, and, when progress is above zero, a shaded wedge and marker from the
 * left end to the current point on the arc. Colors, sizes, progress and times come from styled
 * attributes, and initData copies them into six paints. initTime turns "hour:minute" strings into
 * a 0–100 percent and calls invalidate. draw repaints from that state and skips the chart while
 * either end time is empty.
 */
package com.xh.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.xh.teacher.R;

public class CourseChartView extends View {

	/**
	 * Each paint serves one layer: 1 the arc outline, 2 the semicircle fill, 3 the baseline, 4 the
	 * time text, 5 the vertical marker, 6 the elapsed wedge.
	 */
	private Paint paint1 = new Paint();
	private Paint paint2 = new Paint();
	private Paint paint3 = new Paint();
	private Paint paint4 = new Paint();
	private Paint paint5 = new Paint();
	private Paint paint6 = new Paint();

	private int width = 0;
	private int height = 0;

	private float mRoundStorkeSize = 0;
	private float mLineSize = 0;
	private float mTextSize = 0;
	private float mVerticalSize = 0;
	private Integer mProcess = 0;

	private int mRoundStorkeColor;
	private int mRoundFullColor;
	private int mLineColor;
	private int mTextColor;
	private int mVerticalColor;
	private int mPassColor;

	private String mFromTime;
	private String mToTime;
	private String mNowTime;

	public CourseChartView(Context context) {
		this(context, null);
		initData();
	}

	public CourseChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initData();

	}

	public CourseChartView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attributes are read by position in the TimeCircle array and fall back to the given
		// defaults; the three times may stay null.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.TimeCircle);
		
		mRoundStorkeColor = mTypedArray.getColor(0, Color.WHITE);
		mRoundFullColor = mTypedArray.getColor(1, Color.GRAY);
		mLineColor = mTypedArray.getColor(2, Color.WHITE);
		mTextColor = mTypedArray.getColor(3, Color.WHITE);
		mVerticalColor = mTypedArray.getColor(4, Color.WHITE);
		mPassColor = mTypedArray.getColor(5, Color.RED);

		mRoundStorkeSize = mTypedArray.getDimension(6, 4.0F);
		mLineSize = mTypedArray.getDimension(8, 4.0F);
		mTextSize = mTypedArray.getDimension(7, 24.0F);
		mVerticalSize = mTypedArray.getDimension(9, 4.0F);
		mProcess = mTypedArray.getInteger(10, 0);
		mFromTime = mTypedArray.getString(11);
		mToTime = mTypedArray.getString(12);
		mNowTime = mTypedArray.getString(13);

		initData();

	}

	public void initData() {
		paint1.setColor(mRoundStorkeColor);
		paint1.setStrokeWidth(mRoundStorkeSize);
		paint1.setStyle( Paint.Style.STROKE);
		paint1.setAntiAlias(true);

		paint2.setColor(mRoundFullColor);
		paint2.setStrokeWidth(mRoundStorkeSize);
		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);

		paint3.setColor(mLineColor);
		paint3.setStrokeWidth(mLineSize);

		paint4.setColor(mTextColor);
		paint4.setTextSize(mTextSize);

		paint5.setColor(mVerticalColor);
		paint5.setStrokeWidth(mVerticalSize);
		paint5.setStyle(Paint.Style.FILL);
		paint5.setAntiAlias(true);

		paint6.setColor(mPassColor);
		paint6.setStrokeWidth(mRoundStorkeSize);
		paint6.setStyle(Paint.Style.FILL);
		paint6.setAntiAlias(true);

	}

	/**
	 * Start and end are required; an empty one clears the labels and progress so draw shows
	 * nothing. NowTime is parsed like the others, as "H:M" with numeric parts.
	 */
	public void initTime(String FromTime, String ToTime, String NowTime) {

		mFromTime = FromTime;
		mToTime = ToTime;
		mNowTime = NowTime;

		if ((!TextUtils.isEmpty(FromTime) && !TextUtils.isEmpty(ToTime))) {

		} else {
			// 传入的时间不正确 开课和结课时间不能为空
			mFromTime = "";
			mToTime = "";
			mProcess = 0;
			invalidate();
			return;
		}

		String[] fromArr = FromTime.split(":");
		String[] toArr = ToTime.split(":");
		String[] nowArr = NowTime.split(":");
		int fromHour = Integer.parseInt(fromArr[0]);
		int fromMinute = Integer.parseInt(fromArr[1]);

		int toHour = Integer.parseInt(toArr[0]);
		int toMinute = Integer.parseInt(toArr[1]);

		int nowHour = Integer.parseInt(nowArr[0]);
		int nowMinute = Integer.parseInt(nowArr[1]);

		// Minutes since midnight, e.g. 8:25 becomes 505.
		int fromM = fromHour * 60 + fromMinute;
		int toM = toHour * 60 + toMinute;
		int nowM = nowHour * 60 + nowMinute;

		if (fromM >= toM) {
			// 开始时间晚于结束时间
			mProcess = 0;
		} else {
			// Before the start gives 0 and after the end gives 100. Between them, integer division
			// truncates: from 480, to 580 and now 505 gives 25 * 100 / 100 = 25.
			if (nowM <= fromM) {
				// 还未上课
				mProcess = 0;
			} else if (nowM >= toM) {
				// 已经下课
				mProcess = 100;
			} else {
				// 正在上课
				mProcess = (nowM - fromM) * 100 / (toM - fromM);
			}
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (TextUtils.isEmpty(mFromTime) || TextUtils.isEmpty(mToTime)) {
			return;
		}
		if (mFromTime == null) {
			mFromTime = "";
		}
		if (mToTime == null) {
			mToTime = "";
		}
		if (mNowTime == null) {
			mNowTime = "";
		}

		// 1 获取控件宽高 及半径
		width = this.getWidth() - 200;
		height = this.getHeight() ;


		boolean isWidthLong;
		// 100 px on each side are kept for labels, so the radius is the smaller of the height and
		// half the remaining width, less 2 px. A 600×150 view gives width 400 and radius 148.
		if (width / 2 >= height) {
			isWidthLong = true;
		} else {
			isWidthLong = false;
		}
		int radius;
		if (isWidthLong) {
			radius = height - 2;
		} else {
			radius = width / 2 - 2;
		}

		// 2 实例化两个RectF 一个rectF1用于画 线条(左 -50 右 +50) 一个rectF2用于填充颜色
		RectF rectF1 = new RectF();
		rectF1.left = width / 2 + 100 - radius;
		rectF1.top = 1;
		rectF1.right = width / 2 + 100 + radius;
		rectF1.bottom = rectF1.top + radius * 2;

		RectF rectF2 = new RectF();
		rectF2.left = width / 2 + 100 - radius;
		rectF2.top = 1;
		rectF2.right = width / 2 + 100 + radius;
		rectF2.bottom = rectF2.top + radius * 2;

		// 3 设置颜色填充大半圆
		
		canvas.drawArc(rectF2, 0, -180, false, paint2);
		

		// 4 设置左右两边时间文字
		float textWidth1 = paint4.measureText(mFromTime);
		float textWidth2 = paint4.measureText(mToTime);
		canvas.drawText(mFromTime, rectF1.left - textWidth1 / 2, radius
				+ mTextSize, paint4);
		canvas.drawText(mToTime, rectF1.right - textWidth2 / 2, radius
				+ mTextSize, paint4);

		// 5 处理当前进行到一半时 时间坐标的显示
		if (mProcess > 0 && mProcess <= 100) {
			// Progress becomes an angle at 1.8 degrees per percent, measured from the left end
			// over the top.
			float du = mProcess / 100.0f * 180;
			float x;
			// Both branches give x = left + r − r·cos(du), since cos(180 − du) = −cos(du). With y
			// below, this is the point on the arc; 50 percent gives du 90, the top of the arc.
			if (du <= 90) {
				x = rectF1.left + (float) (radius - radius * Math.cos(du / 180 * Math.PI));
			} else {
				x = rectF1.left + radius + (float) (radius * Math.cos((180 - du) / 180 * Math.PI));
			}
			float y = rectF1.top + (float) (radius - radius * Math.sin(du / 180 * Math.PI));

			// This triangle, together with the filled chord segment drawn next, shades the elapsed
			// part of the semicircle.
			Path path = new Path();
			path.moveTo(x, y);
			path.lineTo(x, radius);
			path.lineTo(rectF1.left, radius);
			path.close();
			canvas.drawPath(path, paint6);

			// Angles grow clockwise from the right, so starting at du − 180 and sweeping −du
			// covers the arc from the current point back to the left end.
			canvas.drawArc(rectF1, du - 180, -du, false, paint6);
			canvas.drawLine(x, y, x, radius, paint5);
			canvas.drawLine(x, y, rectF1.left, radius, paint6);
		}

		// 6 画线
		canvas.drawArc(rectF1, 0, -180, false, paint1);
		// Drawn last so the outline stays on top; the baseline runs 50 px past each end of the
		// arc.
		canvas.drawLine(rectF1.left - 50, radius, rectF1.right + 50, radius,
				paint3);

	}
}
