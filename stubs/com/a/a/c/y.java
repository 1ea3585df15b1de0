// Stands in for the obfuscated Volley's ImageRequest.
package com.a.a.c;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.t;
import com.android.volley.toolbox.ImageRequest;

public class y extends ImageRequest {

	public y(Context context, String url, t.b<Bitmap> listener, int maxWidth, int maxHeight,
			Bitmap.Config config, t.a_2 errorListener) {
		super(url, listener, maxWidth, maxHeight, config, errorListener);
	}
}
