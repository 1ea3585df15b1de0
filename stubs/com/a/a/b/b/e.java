// Stands in for the obfuscated network library's request queue: one Volley RequestQueue, replies on the main looper.
package com.a.a.b.b;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class e {

	private static RequestQueue queue;

	public e(Context context) {
		a(context);
	}

	public static RequestQueue a(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public void a(Request<?> request) {
		queue.add(request);
	}
}
