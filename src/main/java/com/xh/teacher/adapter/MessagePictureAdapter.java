/*
 * Pages through a list of image paths in a ViewPager, loading each with BitmapUtils, fitting it
 * into a pic_width by pic_height box and letting the user drag and pinch-zoom it. Per-page state
 * (image view, bitmap, sizes, fit scale, current matrix) lives in imageMap keyed by page position:
 * a completed load fills it, destroyItem removes it, and TouchListenerImpl reads it on every touch
 * event. The shared isCanClick and isCanLongClick flags let the touch listener stop the tap
 * handler (which finishes the activity) and the long-press handler once a gesture moves or uses
 * two fingers. The ViewPager is told through setParentTouch whether it may take a drag to change
 * pages.
 */
package com.xh.teacher.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.xh.teacher.R;
import com.xh.teacher.activity.MessagePictureActivity;
import com.xh.teacher.bean.ScaleImage;
import com.xh.teacher.util.Config;
import com.xh.teacher.widget.MyViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessagePictureAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private Activity mActivity;
	private List<String> pictureList;
	/**
	 * Keyed by page position; holds an entry only for pages whose bitmap has finished loading and
	 * that have not since been destroyed.
	 */
	private Map<Integer, ScaleImage> imageMap;
	private MyViewPager vp_picture;
	/**
	 * Shared by the listeners of all pages; set by TouchListenerImpl on touch events and read by
	 * the click and long-click handlers.
	 */
	boolean isCanClick = true;
	boolean isCanLongClick = true;
	/**
	 * Size of the box each bitmap is fitted into; set by the constructor and replaced by
	 * initImage(int, int).
	 */
	private int pic_width = 0;
	private int pic_height = 0;

	public MessagePictureAdapter(Activity mActivity, MyViewPager vp_picture,
			List<String> pictureList, int pic_width, int pic_height) {
		this.mActivity = mActivity;
		this.pic_width = pic_width;
		this.pic_height = pic_height;
		inflater = mActivity.getLayoutInflater();
		bitmapUtils = new BitmapUtils(mActivity);
		this.vp_picture = vp_picture;
		this.pictureList = pictureList;
		imageMap = new HashMap<Integer, ScaleImage>();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		// Dropping the entry keeps initImage(int, int) from re-fitting a view that is no longer in
		// the pager.
		imageMap.remove(position);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return pictureList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		View imageLayout = inflater.inflate(
				R.layout.adapter_message_picture, view, false);
		final ImageView iv_image = (ImageView) imageLayout.findViewById(R.id.iv_image);
		iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCanClick is set back to true on ACTION_DOWN and cleared once a drag passes 3
				// px or a second finger lands, so a still tap closes the viewer while a drag or
				// pinch does not.
				if (isCanClick) {
					mActivity.finish();
				}
			}
		});
		iv_image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (isCanLongClick) {
					((MessagePictureActivity) mActivity).showPicture();
				}
				// Returning true consumes the long press so no click follows it.
				return true;
			}
		});
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.pb_loading);
		String path = pictureList.get(position);
		bitmapUtils.display(iv_image, path, new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadStarted(ImageView container, String uri,
							BitmapDisplayConfig config) {
						super.onPreLoad(container, uri, config);
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadCompleted(ImageView imageView,
							String paramString, Bitmap paramT,
							BitmapDisplayConfig bitmapDisplayConfig,
							BitmapLoadFrom paramBitmapLoadFrom) {
						spinner.setVisibility(View.GONE);

						iv_image.setImageBitmap(paramT);
						// initImage stores this page's ScaleImage before the touch listener below
						// is attached, because onTouch reads imageMap.get(position) without a null
						// check.
						initImage(position, iv_image, paramT);
						iv_image.setOnTouchListener(new TouchListenerImpl(
								position));
					}

					@Override
					public void onLoadFailed(ImageView imageView,
							String paramString, Drawable paramDrawable) {
						// On failure the spinner is hidden and the failure text is shown as a
						// toast; no touch listener is attached.
						Config.toast(mActivity, paramString);
						spinner.setVisibility(View.GONE);
					}

				});
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	/**
	 * 触摸事件监听器，用于缩放和拖动
	 */
	public class TouchListenerImpl implements View.OnTouchListener {

		private PointF startPoint = new PointF();
		private int mode = 0;// 初始状态
		private int single = 1;// 拖拽模式
		private int multi = 2;// 缩放模式
		/**
		 * Snapshot of the image matrix taken at the start of a drag or pinch; each move rebuilds
		 * the page matrix from it plus the total offset or scale since then, so small steps do not
		 * accumulate.
		 */
		private Matrix currentMatrix = new Matrix();
		private int position;
		/**
		 * Finger spacing when the second finger lands; the pinch scale is the current spacing
		 * divided by this.
		 */
		private float startDistance;
		private PointF midPoint;
		private ScaleImage si;
		private ImageView iv_pic;

		public TouchListenerImpl(int position) {
			super();
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// State is read afresh on each event so a re-fit by initImage, which replaces the
			// ScaleImage and its matrix, is picked up.
			si = imageMap.get(position);
			iv_pic = si.getIv_pic();
			int pre_width = si.getBm_width();
			int pre_height = si.getBm_height();
			int img_width = si.getImg_width();
			int img_height = si.getImg_height();
			Matrix matrix = si.getMatrix();
			float pre_sclace = si.getSclace();
			// Masking strips the pointer index so second-finger events match ACTION_POINTER_DOWN
			// and ACTION_POINTER_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isCanClick = true;
				isCanLongClick = true;
				mode = single;
				currentMatrix.set(iv_pic.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				isCanClick = false;
				isCanLongClick = false;
				mode = multi;
				startDistance = getDistance(event);
				currentMatrix.set(iv_pic.getImageMatrix());
				midPoint = getMidPoint(event);
				break;
			case MotionEvent.ACTION_MOVE:
				isCanClick = false;
				if (mode == single) {
					isCanClick = true;
					float[] f = new float[9];
					currentMatrix.getValues(f);
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					// Movement of more than 3 px on either axis turns a tap into a drag.
					if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
						isCanClick = false;
						isCanLongClick = false;
					}
					// f[0] and f[4] are the X and Y scale, f[2] and f[5] the translation, so left
					// and top are the displayed image's top-left corner and right and bottom its
					// far edges in view pixels.
					float left = f[2];
					float top = f[5];
					float right = left + pre_width * f[0];
					float bottom = top + pre_height * f[4];
					// A scaled image narrower than the box must stay inside it; a wider one must
					// not show a gap at its edge. At either limit the move is dropped and the
					// ViewPager is allowed to take the drag, e.g. box 1080 wide, image 2000 wide
					// at left 0, dragging right by 20: left <= 0 and 20 + 0 >= 0, so the pager
					// turns the page.
					if (pre_width * f[0] < img_width) {
						if (dx < 0 && left >= 0 && dx + left <= 0) {
							dx = 0 - left;
							vp_picture.setParentTouch(true);
							return false;
						} else if (dx > 0 && (pre_width * f[0]) + left + dx > img_width) {
							dx = img_width - left - pre_width * f[0];
							vp_picture.setParentTouch(true);
							return false;
						}

					} else {
						if (dx > 0 && left <= 0 && dx + left >= 0) {
							dx = 0 - left;
							vp_picture.setParentTouch(true);
							return false;
						} else if (dx < 0 && right >= img_width && right - img_width + dx <= 0) {
							dx = img_width - right;
							vp_picture.setParentTouch(true);
							return false;
						}

					}
					// Within the horizontal limits the pager is kept from intercepting so the
					// image pans.
					vp_picture.setParentTouch(false);
					// Vertical limits mirror the horizontal ones but only drop the move, leaving
					// the pager flag as set above.
					if (pre_height * f[4] < img_height) {
						if (dy < 0 && top >= 0 && dy + top <= 0) {
							dy = 0 - top;
							return false;
						} else if (dy > 0 && pre_height * f[4] + top + dy > img_height) {
							dy = img_height - top - pre_height * f[4];
							return false;
						}

					} else {
						if (dy > 0 && top <= 0 && dy + top >= 0) {
							dy = 0 - top;
							return false;
						} else if (dy < 0 && bottom >= img_height && bottom - img_height + dy <= 0) {
							dy = img_height - bottom;
							return false;
						}

					}
					// Rebuilt from the snapshot plus the total offset since the finger went down.
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
					iv_pic.setImageMatrix(matrix);
				} else if (mode == multi) {
					isCanClick = false;
					isCanLongClick = false;
					float distance = getDistance(event);
					// Moves with the fingers 10 px apart or closer leave the matrix unchanged.
					if (distance > 10f) {
						float scale = distance / startDistance;
						float[] f = new float[9];
						currentMatrix.getValues(f);
						// Shrinking stops at the fit scale: with fit 0.5, snapshot scale 0.6 and
						// pinch scale 0.8, 0.6 * 0.8 = 0.48 <= 0.5, so nothing changes. Enlarging
						// has no upper bound.
						if (scale < 1) {
							if (f[0] <= pre_sclace) {
								return false;
							}
							if ((f[0] * scale) <= pre_sclace) {
								return false;
							}
						}
						vp_picture.setParentTouch(false);
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
					iv_pic.setImageMatrix(matrix);
				}
				break;
			// When a finger lifts after pinching, an axis that overhangs on one side only is
			// snapped: if the image covers the box on that axis the gap at the other side is
			// closed, otherwise it is centred. E.g. box 1000 wide, image 800 wide at left 300
			// (right 1100): dx = (1000 - 800) / 2 - 300 = -200, giving 100 to 900.
			case MotionEvent.ACTION_POINTER_UP:
				mode = 0;
				isCanClick = false;
				isCanLongClick = false;
				float[] f = new float[9];
				matrix.getValues(f);
				float left = f[2];
				float top = f[5];
				float right = left + pre_width * f[0];
				float bottom = top + pre_height * f[4];
				float dx = 0;
				float dy = 0;
				if (left > 0 && right > img_width) {
					if (pre_width * f[0] >= img_width) {
						dx = img_width - right;
					} else {
						dx = (img_width - pre_width * f[0]) / 2.0f - left;
					}
				}
				if (left < 0 && right < img_width) {
					if (pre_width * f[0] >= img_width) {
						dx = 0 - left;
					} else {
						dx = (img_width - pre_width * f[0]) / 2.0f - left;
					}
				}

				if (top > 0 && bottom > img_height) {
					if (pre_height * f[4] >= img_height) {
						dy = img_height - bottom;
					} else {
						dy = (img_height - pre_height * f[4]) / 2.0f - top;
					}
				}
				if (top < 0 && bottom < img_height) {
					if (pre_height * f[4] >= img_height) {
						dy = 0 - top;
					} else {
						dy = (img_height - pre_height * f[4]) / 2.0f - top;
					}
				}
				matrix.postTranslate(dx, dy);
				iv_pic.setImageMatrix(matrix);
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the last finger only resets the mode; no snapping happens here.
				mode = 0;
				break;
			}

			// While a tap is still possible the events are left unconsumed so the ImageView's
			// click handling sees them; otherwise they are consumed.
			if (isCanClick) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Reads pointers 0 and 1, so the event must carry at least two pointers.
	 */
	private PointF getMidPoint(MotionEvent event) {
		float midX = (event.getX(0) + event.getX(1)) / 2;
		float midY = (event.getY(0) + event.getY(1)) / 2;
		return new PointF(midX, midY);
	}

	/**
	 * Straight-line distance between pointers 0 and 1; needs at least two pointers.
	 */
	private float getDistance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Re-fits every loaded page to a new box size: each ImageView's RelativeLayout params are
	 * resized and its matrix rebuilt, which resets any zoom or pan.
	 */
	public void initImage(int pic_width, int pic_height) {
		this.pic_width = pic_width;
		this.pic_height = pic_height;
		Set<Integer> keySet = imageMap.keySet();
		for (Integer position : keySet) {
			ImageView iv_pic = imageMap.get(position).getIv_pic();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_pic.getLayoutParams();
			lp.width = pic_width;
			lp.height = pic_height;
			iv_pic.setLayoutParams(lp);
			Bitmap bitmap = imageMap.get(position).getBitmap();
			initImage(position, iv_pic, bitmap);
		}
	}

	/**
	 * Fits the bitmap inside the box, keeping its aspect, by taking the smaller of box/bitmap per
	 * axis and centring. E.g. bitmap 2000x1000 in a 1000x1000 box: scales 0.5 and 1.0, so 0.5,
	 * shown 1000x500 with dx 0 and dy 250. A null iv_pic means reuse the stored view and bitmap,
	 * returning if the page has no entry.
	 */
	public void initImage(int position, ImageView iv_pic, Bitmap bitmap) {
		if (iv_pic == null) {
			if (!imageMap.containsKey(position)) {
				return;
			}
			iv_pic = imageMap.get(position).getIv_pic();
			bitmap = imageMap.get(position).getBitmap();
		}
		int pre_width = bitmap.getWidth();
		int pre_height = bitmap.getHeight();
		int img_width = pic_width;
		int img_height = pic_height;
		float sclace_w = img_width / (pre_width + 0.0f);
		float sclace_h = img_height / (pre_height + 0.0f);
		float pre_sclace = sclace_w < sclace_h ? sclace_w : sclace_h;
		float dx = (img_width - pre_width * pre_sclace) / 2;
		float dy = (img_height - pre_height * pre_sclace) / 2;
		Matrix matrix = new Matrix();
		ScaleImage scaleImage = new ScaleImage(iv_pic, matrix, bitmap,
				pre_width, pre_height, img_width, img_height, pre_sclace);
		// Scaling about the origin before translating keeps the centring offset in view pixels.
		matrix.postScale(pre_sclace, pre_sclace, 0, 0);
		matrix.postTranslate(dx, dy);
		iv_pic.setImageMatrix(matrix);
		// Replaces any earlier entry; the touch listener edits this new matrix in place.
		imageMap.put(position, scaleImage);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the page key.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState does nothing.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			; // support-v4 r7: super.unregisterDataSetObserver is package-private
		}
	}

}
