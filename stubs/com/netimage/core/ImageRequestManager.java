// Stand-in for the image loader's (com.netimage.core) request manager: a Volley request queue.
package com.netimage.core;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class ImageRequestManager {
	private final RequestQueue queue;

	public ImageRequestManager(RequestQueue queue) {
		this.queue = queue;
	}

	public void start() {
		queue.start();
	}

	public void stop() {
		queue.stop();
	}

	public void release() {
		queue.stop();
	}

	// Requests are tagged with the context that asked for them
	public void cancelAll(Context context) {
		queue.cancelAll(context);
	}

	public Cache getCache() {
		return queue.getCache();
	}

	public void add(Request<?> request) {
		queue.add(request);
	}
}
