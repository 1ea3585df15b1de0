package com.torrevio.system.api;

import com.a.a.c.ad;
import com.a.a.t;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A multipart upload whose reply body is parsed into a JSONObject. Each request sends the stored
 * session cookie.
 */
class MultipartJsonRequest extends ad<JSONObject> {

	final ServerApi api;

	/**
     * Creates a new multipart request.
     * @param api the API that created this request
     * @param method the request method
     * @param url URL to send the request to
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener
     * @param progressListener progress listener, may be null
     */
    MultipartJsonRequest(ServerApi api, int method, String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, t.c progressListener) {
    		super(method, url, listener, errorListener, progressListener);
    		this.api = api;
    }
	
	// headers carrying the session cookie
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A fresh map is built on each call, so only the session cookie is sent, and nothing when
		// no session value is stored.
		HashMap<String, String> params = new HashMap<String, String>();
		    ServerApi.attachSessionCookie(params);
		    
		    return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
	        String jsonString =
	            new String(response.data, HttpHeaderParser.parseCharset(response.headers));
	        return Response.success(new JSONObject(jsonString),
	                HttpHeaderParser.parseCacheHeaders(response));
	    } catch (UnsupportedEncodingException e) {
	        return Response.error(new ParseError(e));
	    } catch (JSONException je) {
	        return Response.error(new ParseError(je));
	    }
	}
 }
