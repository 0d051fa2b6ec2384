/*
 * Process-wide Bitmap cache kept in LRU order, reached through a lazily created single instance.
 */
package com.xh.common.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存（占最大内存的 1/8）
 */
public class ImageCache {
	private static ImageCache mInstance;
	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// The budget and the entry sizes are both measured in KB; for example a 64 MB heap gives
		// 65536 / 8 = 8192 KB.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (mInstance == null) {
			mInstance = new ImageCache();
		}
		return mInstance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
