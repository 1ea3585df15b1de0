// Stand-in for the image loader's (com.netimage.core) bitmap cache: one memory LruCache sized in
// bytes, an eighth of the heap.
package com.netimage.core.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCacheStore {
	private static BitmapCacheStore instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static synchronized BitmapCacheStore getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCacheStore();
		}
		return instance;
	}

	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	// A null bitmap drops the entry
	public void putBitmap(String key, Bitmap bitmap) {
		if (bitmap == null) {
			cache.remove(key);
		} else {
			cache.put(key, bitmap);
		}
	}

	public void clear() {
		cache.evictAll();
	}
}
