package com.torrevio.system.api;

import com.a.a.c.ad;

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
    MultipartJsonRequest(ServerApi api, int method, String url, com.a.a.t.b<JSONObject> listener,
            com.a.a.t.a_2 errorListener, com.a.a.t.c progressListener) {
    		super(method, url, listener, errorListener, progressListener);
    		this.api = api;
    }
	
	// headers carrying the session cookie
	@Override
	public Map<String, String> k() throws com.a.a.a_2 {
		// A fresh map is built on each call, so only the session cookie is sent, and nothing when
		// no session value is stored.
		HashMap<String, String> params = new HashMap<String, String>();
		    ServerApi.attachSessionCookie(params);
		    
		    return params;
	}

	@Override
	protected com.a.a.t<JSONObject> a(com.a.a.m response) {
		try {
	        String jsonString =
	            new String(response.b, com.a.a.c.o.a(response.c));
	        return com.a.a.t.a(new JSONObject(jsonString),
	                com.a.a.c.o.a(response));
	    } catch (UnsupportedEncodingException e) {
	        return com.a.a.t.a(new com.a.a.o(e));
	    } catch (JSONException je) {
	        return com.a.a.t.a(new com.a.a.o(je));
	    }
	}
 }
