// Stands in for the obfuscated Volley's Response and its listener interfaces, over Volley's own.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class t<T> {

	public final Response<T> response;

	public t(Response<T> response) {
		this.response = response;
	}

	public static <T> t<T> a(T result, Cache.Entry cacheEntry) {
		return new t<T>(Response.success(result, cacheEntry));
	}

	public static <T> t<T> a(z error) {
		return new t<T>(Response.<T>error(error));
	}

	/** Success listener. */
	public interface b<T> extends Response.Listener<T> {
		void a(T response);

		default void onResponse(T response) {
			a(response);
		}
	}

	/** Error listener: Volley's errors reach it as z. */
	public interface a_2 extends Response.ErrorListener {
		void a(z error);

		default void onErrorResponse(VolleyError error) {
			a(error instanceof z ? (z) error : new z(error));
		}
	}

	/** Progress listener (the app passes null). */
	public interface c {
	}
}
