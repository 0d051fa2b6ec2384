/*
 * Helpers for the camera capture flow: an activity builds a capture intent pointing at an output
 * file Uri and keeps that file path in its saved state so it survives being recreated. After the
 * photo is taken, it asks the media scanner to index the file and looks up the resulting
 * MediaStore content Uri by file name. The Bundle key is the only shared state.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片常用操作类
 */
public class PictureUtil {

	// 拍照输出文件在界面状态中的键
	private static final String TAKE_PICTURE_FILE = "outputFile";

	/**
	 * 界面被系统回收前，保存拍照的输出文件
	 * 
	 * @param outState
	 * @param file
	 */
	public static void saveTakePictureFile(Bundle outState, File file) {
		// A null file stores nothing, so getTakePictureFile later returns null.
		if (file != null) {
			outState.putString(TAKE_PICTURE_FILE, file.getPath());
		}
	}

	/**
	 * 界面重建后，取回拍照的输出文件
	 * 
	 * @param savedInstanceState
	 * @return 没有时为null
	 */
	public static File getTakePictureFile(Bundle savedInstanceState) {
		// A null bundle and a missing key both yield null.
		String path = savedInstanceState == null ? null : savedInstanceState.getString(TAKE_PICTURE_FILE);
		return path == null ? null : new File(path);
	}

	/**
	 * 获取拍照的Intent
	 * 
	 * @param fileUri
	 * @return
	 */
	public static Intent getTakePictureIntent(Uri fileUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		return intent;
	}

	/**
	 * 拍照完成后，需要处理相关事宜的方法
	 * 
	 * @param activity
	 * @param fileUri
	 */
	public static void dealWithTakePicture(Activity activity, Uri fileUri) {
		// sendBroadcast returns without waiting for the scan, so calling getTakePictureUriInMedia
		// right after may not find the image yet.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
		activity.sendBroadcast(intent);
	}

	/**
	 * 获取拍照后存储到media中的uri
	 * 
	 * @param activity
	 * @param file
	 * @return
	 */
	public static Uri getTakePictureUriInMedia(Activity activity, File file) {
		Uri dataUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = activity.getContentResolver();
		String select = MediaStore.Images.ImageColumns.DISPLAY_NAME + "=?";
		Cursor cursor = cr.query(dataUri, null, select, new String[] { file.getName() }, null);
		Uri uri = null;
		if (cursor != null && cursor.getCount() > 0) {
			// Several images can share a display name; the last row of the unsorted result is
			// taken, and its column 0 is read as the image id appended to the Uri.
			cursor.moveToLast();
			long imageId = cursor.getLong(0);
			uri = ContentUris.withAppendedId(dataUri, imageId);
		}
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}
}
