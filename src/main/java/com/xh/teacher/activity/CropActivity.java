/*
 * Lets the user pick a crop rectangle with a fixed aspect ratio over an image and returns the
 * cropped result as a JPEG path. onCreate reads the path and the aspectX/aspectY extras. On first
 * window focus, once the container size is known, the image is looked up in MediaStore, loaded,
 * rotated by its stored orientation and scaled to fit, and a centred crop box of the requested
 * ratio is laid out. The box is held as four margins inside relativeLayout1, which onTouch changes
 * as the user drags the box or a corner, clamped to the displayed image. The finish button cuts
 * the box out of the image view's drawing cache, and finish writes it to a temp file.
 */
package com.xh.teacher.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.xh.common.util.XhBitmapUtil;
import com.xh.common.util.XhDateUtil;
import com.xh.teacher.R;
import com.xh.teacher.util.FileUtil;

import java.io.File;
import java.util.Date;

public class CropActivity extends AbstractActivity implements View.OnClickListener, View.OnTouchListener {

	private AbstractActivity activity;

	private BitmapUtils bitmapUtils;

	private Button btn_finish;

	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private TextView textView1;
	private ImageView imageView1;
	private ImageView iv_left_top;
	private ImageView iv_left_bottom;
	private ImageView iv_right_top;
	private ImageView iv_right_bottom;
	private RelativeLayout.LayoutParams lp_crop;
	/**
	 * Crop box edges as margins from relativeLayout1's sides; relativeLayout2 and relativeLayout3
	 * both receive them through lp_crop.
	 */
	private int left_margin;
	private int right_margin;
	private int top_margin;
	private int bottom_margin;
	/**
	 * Size of relativeLayout1, read once the window has focus and layout is done.
	 */
	private int ll_width;
	private int ll_height;
	/**
	 * Size the image is shown at; (ll_width - lastWidth) / 2 and (ll_height - lastHeight) / 2 are
	 * the image's offsets and the limits every margin is clamped to.
	 */
	private int lastWidth;
	private int lastHeight;
	/**
	 * Smallest crop box width, set in onCreate from the corner handle size.
	 */
	private Integer minImgWidth;

	private Bitmap preBitmap;
	private Integer preWidth;
	private Integer preHeight;
	private PointF startPoint = new PointF();// 用于记录上次触点
	/**
	 * Cropped bitmap that finish writes out.
	 */
	private Bitmap lastbitmap;

	private Intent fromIntent;
	private Integer fromType;
	private String fromPath;
	/**
	 * Rotation from the MediaStore orientation column, 0 when the column is empty.
	 */
	private Integer angle;

	/**
	 * Width-to-height ratio of the crop box; both default to 1.
	 */
	private Integer aspectX;
	private Integer aspectY;

	// 是否已经裁剪过
	private boolean isHaveCropped = false;

	// 图片是否已经加载
	private boolean isImageLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);

		activity = this;
		bitmapUtils = new BitmapUtils(activity);

		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);

		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setOnTouchListener(this);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		iv_left_top = (ImageView) findViewById(R.id.iv_left_top);
		iv_left_top.setOnTouchListener(this);
		iv_left_bottom = (ImageView) findViewById(R.id.iv_left_bottom);
		iv_left_bottom.setOnTouchListener(this);
		iv_right_top = (ImageView) findViewById(R.id.iv_right_top);
		iv_right_top.setOnTouchListener(this);
		iv_right_bottom = (ImageView) findViewById(R.id.iv_right_bottom);
		iv_right_bottom.setOnTouchListener(this);

		// The same params object is later set on both relativeLayout2 and relativeLayout3, so the
		// two always share margins.
		lp_crop = (RelativeLayout.LayoutParams) relativeLayout2.getLayoutParams();

		fromIntent = getIntent();
		fromType = fromIntent.getIntExtra("type", 0);
		fromPath = fromIntent.getStringExtra("path");

		// 裁剪
		aspectX = fromIntent.getIntExtra("aspectX", 1);
		aspectY = fromIntent.getIntExtra("aspectY", 1);
		// Minimum width is two corner handles; for wide ratios it is scaled up so the box is also
		// about two handles tall. With a handle layout width of 40 and 16:9, this gives 40*2*16/9
		// = 142, whose height 142*9/16 = 79 is about two handles.
		if (aspectX > aspectY) {
			minImgWidth = iv_left_top.getLayoutParams().width * 2 * aspectX / aspectY;
		} else {
			minImgWidth = iv_left_top.getLayoutParams().width * 2;
		}

		// finish() takes the RESULT_CANCELED path here because nothing has been cropped yet; the
		// rest of onCreate has already run.
		if (fromPath == null) {
			this.finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only on the first focus gain, because view sizes are only known after layout.
		if (!hasFocus || isImageLoaded) {
			return;
		}
		isImageLoaded = true;
		// 设置边距
		int[] location = { 0, 0 };
		relativeLayout1.getLocationInWindow(location);
		int leftTopX = location[0];// 获取组件当前位置的横坐标
		int leftTopY = location[1];// 获取组件当前位置的纵坐标
		ll_width = relativeLayout1.getWidth();
		ll_height = relativeLayout1.getHeight();
		int rightBottomX = leftTopX + ll_width;
		int rightBottomY = leftTopY + ll_height;

		String[] STORE_IMAGES = { MediaStore.Images.Media.DATA, //
				MediaStore.Images.Media._ID, //
				MediaStore.Images.Media.ORIENTATION, //
				MediaStore.Images.Media.SIZE };

		// Looks up rows whose file path equals the given path, newest id first; an unknown path
		// closes the screen.
		Cursor cursor = MediaStore.Images.Media.query(activity.getContentResolver(), //
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, //
				STORE_IMAGES, //
				MediaStore.Images.Media.DATA + "=?", //
				new String[] { fromPath }, //
				MediaStore.Images.Media._ID + " desc "//
				);
		if (cursor.getCount() == 0) {
			this.finish();
		}

		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String strAngle = cursor.getString(2);
			angle = (strAngle == null || "".equals(strAngle)) ? 0 : Integer.parseInt(strAngle);
			// Each row starts an asynchronous load, and the callback reads the angle field when
			// the load completes.
			BitmapLoadCallBack<View> callBack = new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}

				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					preBitmap = XhBitmapUtil.rotateBitmap(bitmap, angle);
					preWidth = preBitmap.getWidth();
					preHeight = preBitmap.getHeight();
					// Images larger than the container in either dimension are fitted inside it at
					// their own ratio; smaller ones keep their size. For a 1080x1500 container and
					// a 3000x4000 image, width 1080 gives height 1440, which fits; a 2000x4000
					// image would give 2160, so height becomes 1500 and width 2000*1500/4000 =
					// 750.
					if (preWidth > ll_width || preHeight > ll_height) {
						Double temp;
						lastWidth = ll_width;
						temp = (preHeight * lastWidth) / (preWidth + 0.0);
						if (temp <= ll_height) {
							lastHeight = temp.intValue();
						} else {
							lastHeight = ll_height;
							temp = (preWidth * lastHeight) / (preHeight + 0.0);
							lastWidth = temp.intValue();
						}
					} else {
						lastWidth = preWidth;
						lastHeight = preHeight;
					}
					RelativeLayout.LayoutParams lp_img = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();
					lp_img.width = lastWidth;
					lp_img.height = lastHeight;

					imageView1.setImageBitmap(preBitmap);

					// Centres the image, and the crop box starts with the same bounds.
					left_margin = right_margin = (ll_width - lastWidth) / 2;
					top_margin = bottom_margin = (ll_height - lastHeight) / 2;

					int crop_width = ll_width - left_margin - right_margin;
					int crop_height = ll_height - top_margin - bottom_margin;

					// Shrinks the box along one axis to the requested ratio and centres it. With
					// the 1080x1440 image and 1:1, a height of 1080 fits inside 1440, so top and
					// bottom become (1500-1080)/2 = 210.
					if (crop_width * aspectY / aspectX <= crop_height) {
						crop_height = crop_width * aspectY / aspectX;
						top_margin = bottom_margin = (ll_height - crop_height) / 2;
					} else {
						crop_width = crop_height * aspectX / aspectY;
						left_margin = right_margin = (ll_width - crop_width) / 2;
					}

					lp_crop.setMargins(left_margin, top_margin, right_margin, bottom_margin);
					relativeLayout2.setLayoutParams(lp_crop);
					relativeLayout3.setLayoutParams(lp_crop);

				}

			};
			bitmapUtils.display(imageView1, path, callBack);
		}

	}

	@Override
	public void finish() {
		// Without a finished crop the caller gets RESULT_CANCELED; otherwise the crop is saved as
		// a timestamped JPEG at quality 100 in the temp folder, and its path goes back as the
		// "data" extra.
		if (!isHaveCropped) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();

			try {
				File file = new File(FileUtil.getLocalFileTempPath(), XhDateUtil.formatTime("yyyyMMdd_HHmmss", new Date()) + ".jpg");

				String datePath = XhBitmapUtil.compressImage(activity, lastbitmap, file, 100);

				intent.putExtra("data", datePath);
			} catch (Exception ex) {

			}

			// Any failure while saving is swallowed, so RESULT_OK can arrive without a "data"
			// extra.
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btn_finish.getId()) {
			// Set before the try, so finish returns RESULT_OK even if cutting fails.
			isHaveCropped = true;
			try {
				// Converts the box from container margins to edges inside the image view by
				// removing the image's centring offset; right and bottom are far edges, not
				// margins. With offsets 0/30 and margins 0/210/0/210 on a 1080x1440 image, this
				// gives left 0, top 180, right 1080 and bottom 1260.
				Integer last_left = left_margin - (ll_width - lastWidth) / 2;

				Integer last_right = lastWidth + (ll_width - lastWidth) / 2 - right_margin;

				Integer last_top = top_margin - (ll_height - lastHeight) / 2;

				Integer last_bottom = lastHeight + (ll_height - lastHeight) / 2 - bottom_margin;

				// The drawing cache is at displayed size, so the crop is taken in displayed pixels
				// rather than in the source bitmap's pixels.
				imageView1.setDrawingCacheEnabled(true);
				imageView1.buildDrawingCache();
				Bitmap iv_bitmap = imageView1.getDrawingCache();

				lastbitmap = XhBitmapUtil.toCropBitmap(//
						iv_bitmap, //
						last_left, //
						last_top, //
						last_right, //
						last_bottom//
				);

				finish();
			} catch (Exception ex) {
				ex.printStackTrace();
				finish();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = true;

		// Masking keeps only the action code, so pointer index bits do not affect the comparisons.
		int action_result = (event.getAction() & MotionEvent.ACTION_MASK);

		// Dragging the box body moves all four margins together and keeps the box size.
		if (v.getId() == textView1.getId()) {
			if (action_result == MotionEvent.ACTION_DOWN) {
				startPoint.set(event.getX(), event.getY());
			} else if (MotionEvent.ACTION_MOVE == action_result) { // 拖动
				// Movement is measured from the ACTION_DOWN point, in the touched view's own
				// coordinates.
				Float _x = event.getX() - startPoint.x;
				Float _y = event.getY() - startPoint.y;

				Integer x = _x.intValue();
				Integer y = _y.intValue();
				// Each move is clamped so the box stops at the image's edges. With a horizontal
				// offset of 0 and a left margin of 10, a -25 move becomes -10, which leaves the
				// left margin at 0.
				if (x <= 0) {
					if (left_margin + x <= (ll_width - lastWidth) / 2) {
						x = (ll_width - lastWidth) / 2 - left_margin;
					}
				} else if (x > 0) {
					if (right_margin - x < (ll_width - lastWidth) / 2) {
						x = right_margin - (ll_width - lastWidth) / 2;
					}
				}

				if (y <= 0) {
					if (top_margin + y <= (ll_height - lastHeight) / 2) {
						y = (ll_height - lastHeight) / 2 - top_margin;
					}
				} else if (y > 0) {
					if (bottom_margin - y <= (ll_height - lastHeight) / 2) {
						y = bottom_margin - (ll_height - lastHeight) / 2;
					}
				}

				// 移动
				left_margin = left_margin + x;
				right_margin = right_margin - x;

				top_margin = top_margin + y;
				bottom_margin = bottom_margin - y;

				lp_crop.setMargins(left_margin, top_margin, right_margin, bottom_margin);

				relativeLayout2.setLayoutParams(lp_crop);
				relativeLayout3.setLayoutParams(lp_crop);
			}
		} else if (v.getId() == iv_left_top.getId()) {
			if (action_result == MotionEvent.ACTION_DOWN) {
				startPoint.set(event.getX(), event.getY());
			} else if (MotionEvent.ACTION_MOVE == action_result) { // 拖动
				Float _x = event.getX() - startPoint.x;
				Integer x = _x.intValue();
				// The left edge may not pass the image's left edge.
				if (left_margin + x <= (ll_width - lastWidth) / 2) {
					x = (ll_width - lastWidth) / 2 - left_margin;
				}

				// 移动
				left_margin = left_margin + x;
				// A box narrower than minImgWidth is widened back to it.
				if (left_margin + right_margin > ll_width - minImgWidth) {
					left_margin = ll_width - minImgWidth - right_margin;
				}

				// The top is derived from the new width while the bottom stays fixed. With margins
				// 0/210/0/210 in a 1080x1500 container at 1:1, moving the left edge by 100 gives
				// width 980 and top 1500-210-980 = 310.
				top_margin = ll_height - bottom_margin - (ll_width - left_margin - right_margin) * aspectY / aspectX;
				// If that would rise above the image, the top is pinned to the image's top and the
				// left edge is recomputed from the height left.
				if (top_margin <= (ll_height - lastHeight) / 2) {
					top_margin = (ll_height - lastHeight) / 2;
					left_margin = ll_width - right_margin - (ll_height - bottom_margin - top_margin) * aspectX / aspectY;
				}

				lp_crop.setMargins(left_margin, top_margin, right_margin, bottom_margin);
				relativeLayout2.setLayoutParams(lp_crop);
				relativeLayout3.setLayoutParams(lp_crop);
			}
		} else if (v.getId() == iv_right_top.getId()) {
			if (action_result == MotionEvent.ACTION_DOWN) {
				startPoint.set(event.getX(), event.getY());
			} else if (MotionEvent.ACTION_MOVE == action_result) { // 拖动
				Float _x = event.getX() - startPoint.x;
				Integer x = _x.intValue();
				if (right_margin - x <= (ll_width - lastWidth) / 2) {
					x = right_margin - (ll_width - lastWidth) / 2;
				}

				// 移动
				right_margin = right_margin - x;
				if (left_margin + right_margin > ll_width - minImgWidth) {
					right_margin = ll_width - minImgWidth - left_margin;
				}

				top_margin = ll_height - bottom_margin - (ll_width - left_margin - right_margin) * aspectY / aspectX;
				if (top_margin <= (ll_height - lastHeight) / 2) {
					top_margin = (ll_height - lastHeight) / 2;
					right_margin = ll_width - left_margin - (ll_height - bottom_margin - top_margin) * aspectX / aspectY;
				}

				lp_crop.setMargins(left_margin, top_margin, right_margin, bottom_margin);
				relativeLayout2.setLayoutParams(lp_crop);
				relativeLayout3.setLayoutParams(lp_crop);
			}
		} else if (v.getId() == iv_left_bottom.getId()) {
			if (action_result == MotionEvent.ACTION_DOWN) {
				startPoint.set(event.getX(), event.getY());
			} else if (MotionEvent.ACTION_MOVE == action_result) { // 拖动
				Float _x = event.getX() - startPoint.x;

				Integer x = _x.intValue();
				if (left_margin + x <= (ll_width - lastWidth) / 2) {
					x = (ll_width - lastWidth) / 2 - left_margin;
				}

				// 移动
				left_margin = left_margin + x;
				if (left_margin + right_margin > ll_width - minImgWidth) {
					left_margin = ll_width - minImgWidth - right_margin;
				}

				bottom_margin = ll_height - top_margin - (ll_width - left_margin - right_margin) * aspectY / aspectX;
				if (bottom_margin <= (ll_height - lastHeight) / 2) {
					bottom_margin = (ll_height - lastHeight) / 2;
					left_margin = ll_width - right_margin - (ll_height - bottom_margin - top_margin) * aspectX / aspectY;
				}

				lp_crop.setMargins(left_margin, top_margin, right_margin, bottom_margin);
				relativeLayout2.setLayoutParams(lp_crop);
				relativeLayout3.setLayoutParams(lp_crop);
			}
		} else if (v.getId() == iv_right_bottom.getId()) {
			if (action_result == MotionEvent.ACTION_DOWN) {
				startPoint.set(event.getX(), event.getY());
			} else if (MotionEvent.ACTION_MOVE == action_result) { // 拖动
				Float _x = event.getX() - startPoint.x;

				Integer x = _x.intValue();
				if (right_margin - x <= (ll_width - lastWidth) / 2) {
					x = right_margin - (ll_width - lastWidth) / 2;
				}

				// 移动
				right_margin = right_margin - x;
				if (left_margin + right_margin > ll_width - minImgWidth) {
					right_margin = ll_width - minImgWidth - left_margin;
				}

				bottom_margin = ll_height - top_margin - (ll_width - left_margin - right_margin) * aspectY / aspectX;
				if (bottom_margin <= (ll_height - lastHeight) / 2) {
					bottom_margin = (ll_height - lastHeight) / 2;
					right_margin = ll_width - left_margin - (ll_height - bottom_margin - top_margin) * aspectX / aspectY;
				}

				lp_crop.setMargins(left_margin, top_margin, right_margin, bottom_margin);
				relativeLayout2.setLayoutParams(lp_crop);
				relativeLayout3.setLayoutParams(lp_crop);
			}
		} else {
			// Touches on any other view are not consumed.
			consumed = false;
		}

		return consumed;
	}
}
