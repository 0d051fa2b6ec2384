// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only the members this app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image (http(s) URL or local file path) on a background thread and hands it to the
 * container on the main thread. Only the latest uri asked for a container is delivered to it.
 */
public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Map<View, Object> LATEST = new WeakHashMap<View, Object>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();

	/**
	 * Unlike xUtils, which sets up memory and disk caches from the context, this stub ignores the
	 * context and caches nothing, so every display call loads the uri again.
	 */
	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new BitmapLoadCallBack<T>() {
			@Override
			public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				if (container instanceof ImageView) {
					((ImageView) container).setImageBitmap(bitmap);
				}
			}

			@Override
			public void onLoadFailed(T container, String uri, Drawable drawable) {
			}
		});
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		final Object request = new Object();
		synchronized (LATEST) {
			LATEST.put(container, request);
		}
		callBack.onPreLoad(container, uri, config);
		callBack.onLoadStarted(container, uri, config);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (LATEST) {
							if (LATEST.get(container) != request) {
								return;
							}
						}
						if (bitmap != null) {
							// This stub always reports BitmapLoadFrom.URI, whereas xUtils can also
							// report MEMORY_CACHE or DISK_CACHE.
							callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return new File(uri).isFile() ? BitmapFactory.decodeFile(uri) : null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
