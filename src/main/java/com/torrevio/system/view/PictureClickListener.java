/*
 * Opens a tapped picture by decoding the file at its task's imagePath on the click thread. The
 * bitmap and path go to the scroll view's weakly held ImageLoadCallback. Nothing happens if that
 * listener was collected, and a log line is written when none was set.
 */
package com.torrevio.system.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.torrevio.system.util.BitmapUtils;

class PictureClickListener implements View.OnClickListener {
	final PicturesScrollView.BitmapLoadTask item;

	PictureClickListener(PicturesScrollView.BitmapLoadTask task) {
		this.item = task;
	}

	@Override
	public void onClick(View v) {
		if (item.scrollView.callback != null) {
			PicturesScrollView.ImageLoadCallback callbackRef = item.scrollView.callback.get();
			if (callbackRef != null) {
				Bitmap bitmap = BitmapUtils
						.decodeBitmapFromFile(item.imagePath);
				callbackRef.onImageLoaded(bitmap, item.imagePath);
			}
		} else {
			Log.e("PicturesScrollView", "callback is null");
		}
	}
}
