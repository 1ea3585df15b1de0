/*
 * Routes one image task's outcome to its view through the helper's current displayer: a failure
 * shows the error placeholder, a response without a bitmap shows the loading one, and a bitmap is
 * shown with its immediacy flag recorded.
 */
package com.a.a.view.cache;

import android.view.View;

import com.netimage.core.ApiException;
import com.netimage.core.loader.ImageLoader;

import java.lang.ref.WeakReference;

class DisplayListener implements ImageLoader.ImageListener {
	final ImageLoaderHelper helper;
	/**
	 * Held weakly so a pending task does not keep the view reachable; get() can then return null.
	 */
	private final WeakReference<View> viewRef;
	private final ImageLoaderHelper.DisplayOptions options;

	DisplayListener(ImageLoaderHelper helper, WeakReference<View> viewRef,
			ImageLoaderHelper.DisplayOptions options) {
		this.helper = helper;
		this.viewRef = viewRef;
		this.options = options;
	}

	@Override
	public void onException(ApiException exception) {
		helper.displayer.displayError(viewRef.get(), options);
	}

	@Override
	public void onResponse(ImageLoader.ImageTask task, boolean isImmediate) {
		if (task.getBitmap() == null) {
			helper.displayer.displayLoading(viewRef.get(), options);
		} else {
			options.isImmediate = isImmediate;
			helper.displayer.display(viewRef.get(), task.getBitmap(), options);
		}
	}
}
