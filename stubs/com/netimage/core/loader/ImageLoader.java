// Stand-in for the image loader's (com.netimage.core) network loader: a memory cache in front of
// Volley image requests.
package com.netimage.core.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.netimage.core.ApiException;
import com.netimage.core.ImageRequestManager;
import com.netimage.core.LoadEvents;

public class ImageLoader {
	private final ImageRequestManager manager;
	private final BitmapCacheStore cache;

	public ImageLoader(ImageRequestManager manager, BitmapCacheStore cache) {
		this.manager = manager;
		this.cache = cache;
	}

	public static String getCacheKey(String url, int width, int height) {
		return width + "x" + height + ":" + url;
	}

	// A cached bitmap answers at once; otherwise the listener gets an immediate answer without a
	// bitmap (the loading state), then the fetched bitmap or the failure on the main looper.
	public ImageTask get(Context context, String url, ImageListener listener,
			LoadEvents.LoadListener loadListener, int width, int height) {
		String key = getCacheKey(url, width, height);
		ImageTask task = new ImageTask(url, cache.getBitmap(key));
		listener.onResponse(task, true);
		if (task.bitmap == null) {
			task.request = new ImageRequest(url, bitmap -> {
				cache.putBitmap(key, bitmap);
				task.bitmap = bitmap;
				listener.onResponse(task, false);
			}, width, height, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, error ->
					listener.onException(new ApiException(String.valueOf(error))));
			task.request.setTag(context);
			manager.add(task.request);
		}
		return task;
	}

	public interface ImageListener {
		void onException(ApiException exception);

		void onResponse(ImageTask task, boolean isImmediate);
	}

	public static class ImageTask {
		private final String url;
		private Bitmap bitmap;
		private Request<Bitmap> request;

		ImageTask(String url, Bitmap bitmap) {
			this.url = url;
			this.bitmap = bitmap;
		}

		public String getUrl() {
			return url;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		// Volley delivers nothing for a cancelled request
		public void cancel() {
			if (request != null) {
				request.cancel();
			}
		}
	}
}
