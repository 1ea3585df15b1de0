// Stand-in for the image loader's (com.netimage.core) displayer: puts a bitmap or a placeholder on a
// view.
package com.netimage.core.view.display;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.view.cache.ImageLoaderHelper;

public interface ImageDisplayer {
	void display(View view, Bitmap bitmap, ImageLoaderHelper.DisplayOptions options);

	void displayLoading(View view, ImageLoaderHelper.DisplayOptions options);

	void displayError(View view, ImageLoaderHelper.DisplayOptions options);
}
