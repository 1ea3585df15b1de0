// Stand-in for the image loader's (com.netimage.core) decoder: decodes local images sampled down to
// about the asked size and keeps them in the bitmap cache.
package com.netimage.core.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
	private interface Source {
		Bitmap decode(BitmapFactory.Options options) throws IOException;
	}

	public static Bitmap decodeResource(Context context, BitmapCacheStore cache, int resId,
			int width, int height) {
		return decode(cache, String.valueOf(resId), width, height,
				o -> BitmapFactory.decodeResource(context.getResources(), resId, o));
	}

	public static Bitmap decodeUri(Context context, BitmapCacheStore cache, String uri,
			int width, int height) {
		return decode(cache, uri, width, height, o -> {
			try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
				return BitmapFactory.decodeStream(in, null, o);
			}
		});
	}

	public static Bitmap decodeAsset(Context context, BitmapCacheStore cache, String name,
			int width, int height) {
		return decode(cache, name, width, height, o -> {
			try (InputStream in = context.getAssets().open(name)) {
				return BitmapFactory.decodeStream(in, null, o);
			}
		});
	}

	public static Bitmap decodeFile(BitmapCacheStore cache, String path, int width, int height) {
		return decode(cache, path, width, height, o -> BitmapFactory.decodeFile(path, o));
	}

	// Reads the bounds first, then decodes with the power of two that keeps both sides at least
	// the asked size
	private static Bitmap decode(BitmapCacheStore cache, String name, int width, int height,
			Source source) {
		String key = ImageLoader.getCacheKey(name, width, height);
		Bitmap bitmap = cache.getBitmap(key);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			try {
				options.inJustDecodeBounds = true;
				source.decode(options);
				options.inJustDecodeBounds = false;
				options.inSampleSize = Integer.highestOneBit(Math.max(1, Math.min(
						options.outWidth / Math.max(width, 1), options.outHeight / Math.max(height, 1))));
				bitmap = source.decode(options);
			} catch (IOException e) {
				return null;
			}
			if (bitmap != null) {
				cache.putBitmap(key, bitmap);
			}
		}
		return bitmap;
	}
}
