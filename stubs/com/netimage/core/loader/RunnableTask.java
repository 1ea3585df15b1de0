// Stand-in for the image loader's (com.netimage.core) queued task: Volley's ClearCacheRequest, which
// clears the cache when the queue reaches it, then posts the runnable to the main looper.
package com.netimage.core.loader;

import com.android.volley.Cache;
import com.android.volley.toolbox.ClearCacheRequest;

public class RunnableTask extends ClearCacheRequest {
	public RunnableTask(Cache cache, Runnable runnable) {
		super(cache, runnable);
	}
}
