// Stand-in for the image loader's (com.netimage.core) default displayer: an ImageView's image or
// another view's background, faded in when the options are animated and the load was not
// immediate.
package com.netimage.core.view.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.a.a.view.cache.ImageLoaderHelper.DisplayOptions;

public class DefaultImageDisplayer implements ImageDisplayer {
	@Override
	public void display(View view, Bitmap bitmap, DisplayOptions options) {
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
		if (options.displayType == DisplayOptions.DisplayType.TYPE_ANIMATED && !options.isImmediate) {
			if (options.alphaAnimation != null) {
				view.startAnimation(options.alphaAnimation);
			} else {
				AlphaAnimation fade = new AlphaAnimation(0f, 1f);
				fade.setDuration(300);
				view.startAnimation(fade);
			}
		}
	}

	@Override
	public void displayLoading(View view, DisplayOptions options) {
		show(view, options.loadingResId);
	}

	@Override
	public void displayError(View view, DisplayOptions options) {
		show(view, options.errorResId);
	}

	// The listener hands over a view that may already be collected
	private void show(View view, int resId) {
		if (view == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
