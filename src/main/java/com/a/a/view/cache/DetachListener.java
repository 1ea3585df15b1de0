package com.a.a.view.cache;

import android.view.View;
import android.widget.ImageView;

import com.netimage.core.loader.ImageLoader;

/**
 * Ties one task to one view's lifetime in the window.
 */
class DetachListener implements View.OnAttachStateChangeListener {
	final ImageLoaderHelper helper;
	private final ImageLoader.ImageTask task;
	private final View view;

	DetachListener(ImageLoaderHelper helper, ImageLoader.ImageTask task, View view) {
		this.helper = helper;
		this.task = task;
		this.view = view;
	}

	// Cancels the load and clears the image once the view leaves the window
	@Override
	public void onViewDetachedFromWindow(View v) {
		task.cancel();
		// The next load on this view starts with no task tag.
		view.setTag(ImageLoaderHelper.TAG_KEY, null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else {
			view.setBackgroundDrawable(null);
		}
		// Removes itself so it runs at most once per registration.
		view.removeOnAttachStateChangeListener(this);
	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}
}
