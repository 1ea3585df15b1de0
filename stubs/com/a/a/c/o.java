// Stands in for the obfuscated Volley's HttpHeaderParser.
package com.a.a.c;

import com.a.a.m;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class o {

	public static String a(Map<String, String> headers) {
		return HttpHeaderParser.parseCharset(headers);
	}

	public static Cache.Entry a(m response) {
		return HttpHeaderParser.parseCacheHeaders(response);
	}
}
