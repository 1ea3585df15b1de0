// Stands in for the obfuscated Volley's JsonObjectRequest.
package com.a.a.c;

import com.a.a.m;
import com.a.a.t;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class ab extends JsonObjectRequest {

	public ab(int method, String url, JSONObject body, t.b<JSONObject> listener, t.a_2 errorListener) {
		super(method, url, body, listener, errorListener);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		return a(new m(response)).response;
	}

	protected t<JSONObject> a(m response) {
		return new t<JSONObject>(super.parseNetworkResponse(response));
	}
}
