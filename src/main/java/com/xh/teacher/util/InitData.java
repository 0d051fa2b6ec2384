/*
 * Finds a photo file's row in the external image media store by file name and builds an XhPicture
 * from its id, path and orientation, or returns null when no row matches.
 */
package com.xh.teacher.util;

import android.database.Cursor;
import android.provider.MediaStore;

import com.xh.teacher.activity.AbstractActivity;
import com.xh.teacher.bean.XhPicture;

import java.io.File;

/**
 * 初始化数据
 */
public class InitData {

	/**
	 * 从媒体库中取出拍照得到的图片，尚未入库时返回null
	 */
	public static XhPicture getPicture(AbstractActivity activity, File file) {
		XhPicture picture = null;
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION },
				MediaStore.Images.ImageColumns.DISPLAY_NAME + "=?", new String[] { file.getName() }, null);
		if (cursor != null) {
			// When several rows have the same name, the last one is used.
			if (cursor.moveToLast()) {
				picture = new XhPicture(cursor.getLong(0), file.getAbsolutePath(), cursor.getInt(1), false);
			}
			cursor.close();
		}
		return picture;
	}
}
