// Stand-in for the image loader's (com.netimage.core) network image view: an ImageView that loads
// its own url, showing the default image while loading and the error image on failure.
package com.netimage.core.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netimage.core.ApiException;

public class NetworkImageView extends ImageView implements ImageLoader.ImageListener {
	public ImageLoader.ImageTask imageTask;
	private int defaultImageResId;
	private int errorImageResId;

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImageResId(int resId) {
		defaultImageResId = resId;
	}

	public void setErrorImageResId(int resId) {
		errorImageResId = resId;
	}

	public void setImageUrl(String url, ImageLoader loader) {
		if (imageTask != null) {
			imageTask.cancel();
		}
		imageTask = loader.get(getContext(), url, this, null, getWidth(), getHeight());
	}

	@Override
	public void onException(ApiException exception) {
		setImageResource(errorImageResId);
	}

	@Override
	public void onResponse(ImageLoader.ImageTask task, boolean isImmediate) {
		if (task.getBitmap() == null) {
			setImageResource(defaultImageResId);
		} else {
			setImageBitmap(task.getBitmap());
		}
	}
}
