/*
 * Binds network images to Android views through one shared request manager, a bitmap cache and a
 * loader built on both. The load overloads build or reuse a DisplayOptions and all of them funnel
 * into loadInto, which keeps the view's current task in a weak tag so a repeated url is not
 * reloaded and a changed url cancels the old task. Results come back through a DisplayListener, or
 * a caller's listener, to the ImageDisplayer, which draws the bitmap or the loading or error
 * placeholder. A static initialize must run before a loader is built; release drops the manager
 * for every instance, after which start, stop, cancelAll and clearRequestCache do nothing.
 */
package com.a.a.view.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

import com.netimage.core.ApiException;
import com.netimage.core.ImageRequestManager;
import com.netimage.core.LoadEvents;
import com.netimage.core.loader.BitmapCacheStore;
import com.netimage.core.loader.BitmapDecoder;
import com.netimage.core.loader.ImageLoader;
import com.netimage.core.loader.ImageLoader.ImageTask;
import com.netimage.core.loader.NetworkImageView;
import com.netimage.core.loader.RequestManagerFactory;
import com.netimage.core.loader.RunnableTask;
import com.netimage.core.view.display.DefaultImageDisplayer;
import com.netimage.core.view.display.ImageDisplayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ImageLoaderHelper {
	// Key under which a view keeps a weak reference to its current task
	static final int TAG_KEY = -1;
	/**
	 * Static, so every helper instance shares one manager until release clears it.
	 */
	private static ImageRequestManager requestManager;
	/**
	 * Options built by the sized or placeholder overloads, keyed by their parameters so repeated
	 * calls reuse one object instead of copying the defaults again.
	 */
	private HashMap<String, DisplayOptions> optionsCache = new HashMap<String, DisplayOptions>();
	private Context appContext;
	ImageDisplayer displayer;
	private BitmapCacheStore bitmapCache;
	private ImageLoader loader;
	private DisplayOptions defaultOptions;

	public ImageLoaderHelper(Context context) {
		this.appContext = context.getApplicationContext();
		this.displayer = new DefaultImageDisplayer();
		this.bitmapCache = BitmapCacheStore.getInstance(context
				.getApplicationContext());
		// Must come before the loader is built, since the loader takes the shared manager.
		initialize(context);
		loader = new ImageLoader(requestManager, bitmapCache);
		//By default load images at 1.2 times the screen size
		defaultOptions = new DisplayOptions();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int deviceWidth = metrics.widthPixels;
		int deviceHeight = metrics.heightPixels;
		// For example, a 1080x1920 screen gives a default of 1296x2304 pixels; the cast truncates
		// any fraction.
		defaultOptions.width = (int)(deviceWidth * 1.2f);
		defaultOptions.height = (int)(deviceHeight * 1.2f);
	}

	/**
	 * Initialize the shared request manager with the application context
	 *
	 * @param context
	 */
	public static void initialize(Context context) {
		// Only the first call creates the manager; later calls, even with another context, keep
		// it.
		if (requestManager == null) {
			requestManager = RequestManagerFactory.create(context
					.getApplicationContext());
		}
	}

	/**
	 * Release a reference to the static Request Manager
	 */
	public static void release() {
		if (requestManager != null) {
			requestManager.release();
			// Cleared so a later initialize, or a new helper, builds a fresh manager.
			requestManager = null;
		}
	}

	public ImageLoader getLoader() {
		return loader;
	}

	public ImageTask load(View imageView, String url){
		return loadWithOptions(imageView, url, defaultOptions);
	}

	public ImageTask load(View imageView, String url, DisplayOptions options) {
		return loadWithOptions(imageView, url, options);
	}

	// Loads with the same width and height
	public ImageTask load(int size, View imageView, String url){
		// A size of 100 gives the key "100-1000_0", the same key load(100, 100, ...) uses, so both
		// share one options object.
		DisplayOptions options = optionsCache.get(size+"-"+size+"0_0");

		if (options == null){
			// The copy takes the defaults as they are now; later default setters do not reach
			// options already cached.
			options = copyOptions();
			options.width = size;
			options.height = size;
			optionsCache.put(size+"-"+size+"0_0", options);
		}

		return loadWithOptions(imageView, url, options);
	}
	
	public ImageTask load(int width, int height, View imageView, String url){
		DisplayOptions options = optionsCache.get(width+"-"+height+"0_0");
		if (options == null){
			options = copyOptions();
			options.width = width;
			options.height = height;
			optionsCache.put(width+"-"+height+"0_0", options);
		}
		
		return loadWithOptions(imageView, url, options);
	}

	public ImageTask load(View imageView, String url, int resId) {
		// The width and height slots hold "0" here, so resId 5 gives "0-05_5".
		DisplayOptions options = optionsCache.get("0-0"+resId+"_"+resId);
		if (options == null){
			options = copyOptions();
			options.loadingResId = resId;
			options.errorResId = resId;
			optionsCache.put("0-0"+resId+"_"+resId, options);
		}

		return loadWithOptions(imageView, url, options);
	}

	public ImageTask load(View imageView, String url, int loadingResId,
			int errorResId) {
		DisplayOptions options = optionsCache.get("0-0"+loadingResId+"_"+errorResId);
		if (options == null){
			options = copyOptions();
			options.loadingResId = loadingResId;
			options.errorResId = errorResId;
			optionsCache.put("0-0"+loadingResId+"_"+errorResId, options);
		}
		return loadWithOptions(imageView, url, options);
	}

	public ImageTask load(View imageView, String url, int width, int height, int loadingResId,
			int errorResId) {
		// A second "-" keeps these keys apart from the other loads', whose options take the
		// default placeholders or size.
		DisplayOptions options = optionsCache.get(width+"-"+height+"-"+loadingResId+"_"+errorResId);
		if (options == null){
			options = copyOptions();
			options.loadingResId = loadingResId;
			options.errorResId = errorResId;
			options.width = width;
			options.height = height;
			optionsCache.put(width+"-"+height+"-"+loadingResId+"_"+errorResId, options);
		}
		return loadWithOptions(imageView, url, options);
	}

	public ImageDisplayer getDisplayer() {
		return displayer;
	}

	public void setDisplayer(ImageDisplayer displayer) {
		this.displayer = displayer;
	}

	public DisplayOptions getDefaultOptions() {
		return defaultOptions;
	}

	public int getLoadingResId() {
		// The getters and setters below read and change defaultOptions in place, so they affect
		// every load that uses the defaults.
		return defaultOptions.loadingResId;
	}

	public int getErrorResId() {
		return defaultOptions.errorResId;
	}

	public Animation getAnimation() {
		return defaultOptions.alphaAnimation;
	}

	public int getDisplayType() {
		return defaultOptions.displayType;
	}

	public void setLoadingResId(int loadingResId) {
		defaultOptions.loadingResId = loadingResId;
	}

	public void setErrorResId(int errorResId) {
		defaultOptions.errorResId = errorResId;
	}

	public void setPlaceholderResId(int resId) {
		defaultOptions.loadingResId = resId;
		defaultOptions.errorResId = resId;
	}

	public void setSize(int width, int height) {
		defaultOptions.width = width;
		defaultOptions.height = height;
	}

	public void setAnimation(Animation animation) {
		defaultOptions.alphaAnimation = animation;
	}

	public void setDisplayType(int displayType) {
		defaultOptions.displayType = displayType;
	}

	public void setRounded(boolean rounded) {
		// Uses the default options' own 12-pixel radius, 1-pixel border Rounding; false removes
		// rounding.
		defaultOptions.rounding = rounded ? defaultOptions.defaultRounding : null;
	}

	public void setRounding(DisplayOptions.Rounding rounding) {
		defaultOptions.rounding = rounding;
	}

	public void setDefaultBitmap(Bitmap bitmap) {
		defaultOptions.defaultBitmap = bitmap;
	}

	public ImageTask loadWithOptions(View imageView, String url,
			DisplayOptions options) {
		return loadWithOptions(imageView, url, options, null);
	}

	public ImageTask loadWithOptions(View imageView, String url,
			DisplayOptions options, LoadEvents.LoadListener loadListener) {
		DisplayOptions displayOptions;
		// Null falls back to the defaults, so the DisplayListener draws with the same options
		// loadInto sizes the request by.
		if (options == null) {
			displayOptions = this.defaultOptions;
		} else {
			displayOptions = options;
		}
		// The view is still held strongly by the parameter here, so get() returns it; only the
		// DisplayListener keeps the weak reference.
		WeakReference<View> viewRef = new WeakReference<View>(imageView);
		return loadInto(viewRef.get(), url, displayOptions,
				new DisplayListener(this, viewRef, displayOptions), loadListener);
	}

	public ImageTask load(View imageView, String url,
			ImageLoader.ImageListener listener, LoadEvents.LoadListener loadListener) {
		// Passing null options makes loadInto use the default size and placeholders.
		return loadInto(imageView, url, null, listener, loadListener);
	}

	/**
	 * Uses a tag in the view to ensure we are not doing unnecessary loads.
	 * 
	 * @param imageView
	 *            The view that we are wanting to call an image load.
	 * @param url
	 *            The image url to load.
	 * @param options
	 *            The display options, or null for the defaults.
	 * @param listener
	 *            Notified when the load finishes or fails.
	 * @param loadListener
	 *            Passed on to the loader.
	 */
	@TargetApi(12)
	private ImageTask loadInto(View imageView, String url,
			DisplayOptions options, ImageLoader.ImageListener listener,
			LoadEvents.LoadListener loadListener) {
		// Stays null when there is no view and the url is empty, or when the url is empty for a
		// plain view.
		ImageTask request = null;
		if (options == null) {
			options = defaultOptions;
		}
		if (imageView == null) {
			// Without a view the request uses the default size, not the given options' size.
			request = load(url, listener, loadListener);
		} else if (imageView instanceof NetworkImageView) {
			NetworkImageView networkImageView = (NetworkImageView) imageView;
			// A NetworkImageView keeps its own task, so the tag logic below is skipped and the
			// view's imageTask is returned.
			networkImageView.setDefaultImageResId(options.loadingResId);
			networkImageView.setErrorImageResId(options.errorResId);
			networkImageView.setImageUrl(url, loader);
			request = networkImageView.imageTask;
		} else {
			// The tag holds a WeakReference to the last task; if that task has been collected,
			// taskItem is null and a new load starts.
			WeakReference<?> tag = (WeakReference<?>) imageView.getTag(TAG_KEY);
			ImageTask taskItem;
			if (tag != null) {
				taskItem = (ImageTask) tag.get();
			} else {
				taskItem = null;
			}
			// An empty url cancels any running task for the view and clears its tag before
			// reporting the error.
			if (TextUtils.isEmpty(url)) {
				if (taskItem != null) {
					taskItem.cancel();
					imageView.setTag(TAG_KEY, null);
				}
				if (listener != null) {
					listener.onException(new ApiException("url can not be empty!"));
				}
			} else {
				// The same url is already bound to this view
				if (taskItem != null && taskItem.getUrl() != null) {
					// Returning the running task avoids starting a second request for the same url
					// on this view.
					if (taskItem.getUrl().equals(url)) {
						return taskItem;
					}
					// A different url: the old task is cancelled so its result cannot land on the
					// view after the new one.
					taskItem.cancel();
				}
				request = loader.get(appContext, url, listener, loadListener,
						options.width, options.height);
				// The detach listener is added only when the view has no tag yet, so repeated
				// loads on one view do not stack listeners; before API 12 the method does not
				// exist.
				if (Build.VERSION.SDK_INT >= 12 && imageView.getTag(TAG_KEY) == null) {
					imageView.addOnAttachStateChangeListener(new DetachListener(this, request, imageView));
				}
				// Set after the check above, so the check sees the tag from before this load.
				imageView.setTag(TAG_KEY, new WeakReference<ImageTask>(request));
			}
		}
		return request;
	}

	public ImageTask load(String url, ImageLoader.ImageListener listener) {
		return load(url, listener, null);
	}

	public ImageTask load(String url, ImageLoader.ImageListener listener,
			LoadEvents.LoadListener loadListener) {
		ImageTask request;
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				// Unlike loadInto, the exception here carries no message.
				listener.onException(new ApiException());
			}
			request = null;
		} else {
			request = loader.get(appContext, url, listener, loadListener,
					defaultOptions.width, defaultOptions.height);
		}
		return request;
	}

	public Bitmap getResourceBitmap(int resId) {
		// Decodes at the default size, through the same bitmap cache the loader uses.
		return BitmapDecoder.decodeResource(appContext, bitmapCache, resId,
				defaultOptions.width, defaultOptions.height);
	}

	public Bitmap getUriBitmap(String uri) {
		return BitmapDecoder.decodeUri(appContext, bitmapCache, uri,
				defaultOptions.width, defaultOptions.height);
	}

	public Bitmap getAssetBitmap(String asset) {
		return BitmapDecoder.decodeAsset(appContext, bitmapCache, asset,
				defaultOptions.width, defaultOptions.height);
	}

	public Bitmap getFileBitmap(String path) {
		return BitmapDecoder.decodeFile(bitmapCache, path,
				defaultOptions.width, defaultOptions.height);
	}

	public Bitmap getCachedBitmap(String url) {
		// The key comes from the url plus the default size, so a bitmap loaded at another size
		// needs the three-argument overload with that size.
		return bitmapCache.getBitmap(ImageLoader.getCacheKey(url,
				defaultOptions.width, defaultOptions.height));
	}

	public Bitmap getCachedBitmap(String url, int width, int height) {
		return bitmapCache.getBitmap(ImageLoader.getCacheKey(url, width, height));
	}

	public void start() {
		if (requestManager != null) {
			requestManager.start();
		}
	}

	public void stop() {
		if (requestManager != null) {
			requestManager.stop();
		}
	}

	public void cancelAll() {
		if (requestManager != null) {
			requestManager.cancelAll(appContext);
		}
	}

	public void cancel(View imageView) {
		WeakReference<?> tag = (WeakReference<?>) imageView.getTag(TAG_KEY);
		if (tag != null) {
			ImageTask taskItem = (ImageTask) tag.get();
			if (taskItem != null) {
				taskItem.cancel();
			}
		}
		imageView.setTag(TAG_KEY, null);
	}

	public void removeFromCache(String key) {
		if (bitmapCache.getBitmap(key) != null) {
			// Storing null under the key is how the entry is dropped; absent keys are left alone.
			bitmapCache.putBitmap(key, null);
		}
	}

	public void removeFromCache(List<String> keys) {
		// Null or empty lists are ignored.
		if (keys != null && !keys.isEmpty()) {
			for (String key : keys) {
				removeFromCache(key);
			}
		}
	}

	public void clearCache() {
		bitmapCache.clear();
	}

	public void clearRequestCache(Runnable runnable) {
		if (requestManager != null) {
			// The runnable is queued on the manager with its request cache; with no manager it is
			// never run.
			RunnableTask task = new RunnableTask(requestManager.getCache(), runnable);
			requestManager.add(task);
		}
	}

	public void display(View imageView, ImageTask task, boolean success,
			boolean isImmediate) {
		display(imageView, task, defaultOptions, success, isImmediate);
	}

	public void display(View imageView, ImageTask task, DisplayOptions options,
			boolean success, boolean isImmediate) {
		if (imageView != null) {
			if (success) {
				// Success with no bitmap yet shows the loading placeholder rather than an empty
				// view.
				if (task.getBitmap() == null) {
					displayer.displayLoading(imageView, options);
				} else {
					// Written into the shared options object, so the flag reflects only the latest
					// display through it.
					options.isImmediate = isImmediate;
					displayer.display(imageView, task.getBitmap(), options);
				}
			} else {
				displayer.displayError(imageView, options);
			}
		}
	}

	/**
	 * Creates a copy of the default options
	 * @return
	 */
	private DisplayOptions copyOptions(){
		// Copies animation, size, display type and both placeholder ids from the current defaults.
		DisplayOptions newOptions = new DisplayOptions();
		newOptions.alphaAnimation = defaultOptions.alphaAnimation;
		newOptions.width = defaultOptions.width;
		newOptions.height = defaultOptions.height;
		newOptions.displayType = defaultOptions.displayType;
		newOptions.loadingResId = defaultOptions.loadingResId;
		newOptions.errorResId = defaultOptions.errorResId;
		return newOptions;
	}

	/**
	 * Plain holder passed by reference: the default and cached instances are shared by every load
	 * that picks them.
	 */
	public static class DisplayOptions {
		public int width;
		public int height;
		public Animation alphaAnimation;
		public int loadingResId;
		public int errorResId;
		public Rounding rounding;
		public Bitmap defaultBitmap;
		public boolean isImmediate;
		/**
		 * New options animate by default; TYPE_PLAIN turns that off.
		 */
		public int displayType = DisplayType.TYPE_ANIMATED;
		public Rounding defaultRounding = new Rounding();

		public class DisplayType {
			public static final int TYPE_PLAIN = 0;
			public static final int TYPE_ANIMATED = 1;
		}

		/**
		 * Inner, not static, so each Rounding is built through a DisplayOptions instance, as
		 * defaultRounding is.
		 */
		public class Rounding {
			public int radius;
			public int borderWidth;

			public Rounding(int radius, int borderWidth) {
				this.radius = radius;
				this.borderWidth = borderWidth;
			}

			public Rounding() {
				// The no-argument form gives a radius of 12 and a border width of 1.
				this(12, 1);
			}
		}
	}
}
