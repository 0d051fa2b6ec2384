/*
 * Static bitmap helpers for image screens: showing a possibly relative image path, centering one
 * bitmap on another, reading EXIF rotation and rotating, cropping, downsampled loading, and
 * writing JPEG or PNG files. Rotation is meant to be fed by readPictureDegree, and getSmallBitmap
 * limits decoded size before further work.
 */
package com.xh.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class XhBitmapUtil {

	/**
	 * 显示图片：path 不是完整的 http 地址时加上 baseUrl
	 */
	public static void displayImage(BitmapUtils bitmapUtils, ImageView imageView, String baseUrl, String path) {
		// Only paths starting with "http" are used as they are. Everything else, null included, is
		// prefixed with baseUrl.
		if (path != null && path.startsWith("http")) {
			bitmapUtils.display(imageView, path);
		} else {
			bitmapUtils.display(imageView, baseUrl + path);
		}
	}

	/**
	 * 把第二张图画在第一张图的正中
	 */
	public static Bitmap createBitmap(Bitmap background, Bitmap foreground) {
		Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		// The offset is half the size difference. A 100x80 background with a 40x20 foreground
		// draws it at (30, 30). A larger foreground gets negative offsets and is clipped to the
		// background.
		canvas.drawBitmap(foreground, (background.getWidth() - foreground.getWidth()) / 2f,
				(background.getHeight() - foreground.getHeight()) / 2f, null);
		return result;
	}

	/**
	 * 照片的拍摄角度（EXIF 方向）
	 */
	public static int readPictureDegree(String path) {
		try {
			// Only the three pure rotation tags map to degrees. Mirrored orientations, a missing
			// tag and an unreadable file (IOException) all give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Rotates the whole bitmap with filtering. For 90 or 270 degrees, the result's width and
		// height are swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 按质量压缩成 JPEG 写入文件，返回文件路径
	 */
	public static String compressImage(Activity activity, Bitmap bitmap, File file, int quality) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(file);
		// quality runs 0 to 100 for JPEG. The file is always returned as a path, whatever compress
		// reports.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	public static Bitmap toCropBitmap(Bitmap bitmap, Integer left, Integer top, Integer right, Integer bottom) {
		// right and bottom are exclusive edges. left 10 and right 50 give a width of 40.
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}

	/**
	 * 按 480x800 缩小采样读入图片
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// The sample size doubles while both halved sizes stay at least 480x800. For 2000x3000: at
		// 2 the image is 1000x1500 (fits), at 4 it would be 500x750, and 750 < 800 stops the loop,
		// so 2 is used.
		while (options.outWidth / (inSampleSize * 2) >= 480 && options.outHeight / (inSampleSize * 2) >= 800) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 保存为 PNG 文件
	 */
	public static void saveToSDCard(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The finally block closes the stream even when compress throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
