// Stand-in for the image loader's (com.netimage.core) factory: a started Volley queue per call.
package com.netimage.core.loader;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.netimage.core.ImageRequestManager;

public class RequestManagerFactory {
	public static ImageRequestManager create(Context context) {
		return new ImageRequestManager(Volley.newRequestQueue(context));
	}
}
