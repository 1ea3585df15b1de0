/*
 * Sizes each LruCache entry by the bitmap's byte count, so the maxSize passed in is a byte budget
 * rather than an entry count.
 */
package com.torrevio.system.util;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

	final BitmapCache owner;

	BitmapLruCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}

	protected int sizeOfBitmap(String key, Bitmap value) {
		return value.getByteCount();
	}

}
