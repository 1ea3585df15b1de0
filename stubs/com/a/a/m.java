// Stands in for the obfuscated Volley's network response (NetworkResponse): b the body, c the headers.
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class m extends NetworkResponse {

	public final byte[] b;

	public final Map<String, String> c;

	public m(NetworkResponse response) {
		super(response.statusCode, response.data, response.headers, response.notModified, response.networkTimeMs);
		b = data;
		c = headers;
	}
}
