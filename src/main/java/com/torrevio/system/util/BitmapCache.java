/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by string, and decodes downsampled
 * bitmaps from a file path. getInstance builds the single instance on first call, and its
 * constructor creates the static cache with a byte budget of one eighth of the maximum heap.
 * addBitmap inserts only when getBitmap misses. decodeSampledBitmap reads the image bounds first,
 * then decodes with the factor from calculateInSampleSize.
 */
package com.torrevio.system.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public class BitmapCache {

	/**
	 * 值为Bitmap的内存缓存，key是String
	 */

	private static LruCache<String, Bitmap> cache;
	private static BitmapCache instance;

	private BitmapCache() {
		// 获得当前应用程序的最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();

		// This is measured in bytes, because BitmapLruCache sizes each entry by its byte count.
		// For example, a 268435456-byte heap limit gives 33554432 bytes.
		int cacheSize = maxMemory / 8;
		// 初始化缓存大小为最大可用内存的1/8
		cache = new BitmapLruCache(this, cacheSize);

	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	// 添加内存缓存

	public void addBitmap(String key, Bitmap value) {
		// An existing entry is never replaced, so the first bitmap stored under a key wins.
		if (getBitmap(key) == null) {
			cache.put(key, value);
		}

	}

	// 获取缓存Bitmap
	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	/**
	 * 计算inSampleSize
	 * 
	 * @param options
	 * @param dstWidth
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int dstWidth) {
		int width = options.outWidth;

		int inSampleSize = 1;

		if (width > dstWidth) {
			// Only the width is considered. For example, a width of 1000 and a dstWidth of 300
			// give round(3.33) = 3. A width at or below dstWidth keeps 1.
			inSampleSize = Math.round(width * 1.0f / dstWidth);

		}
		return inSampleSize;
	}
	/**
	 * 压缩由路径获得的图片
	 * @param picDirPath
	 * @param dstWidth
	 * @return
	 */

	public static Bitmap decodeSampledBitmap(String picDirPath, int dstWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picDirPath, options);
		options.inSampleSize = calculateInSampleSize(options, dstWidth);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(picDirPath, options);
	}

	
}
