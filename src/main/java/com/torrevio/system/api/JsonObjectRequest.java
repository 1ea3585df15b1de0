/*
 * Volley request whose result is a parsed JSONObject. Its headers come only from the stored
 * session cookie. It decodes the raw body itself, so the charset and JSON failures become
 * ParseErrors that are delivered to the error listener.
 */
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

/*
*   Json Object 请求
*
*/
class JsonObjectRequest extends ad<JSONObject> {

    final ServerApi client;

    JsonObjectRequest(ServerApi api, int method, String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, t.c readyListener) {
        super(method, url, listener, errorListener, readyListener);
        this.client  = api;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map is built on every call, so only what ServerApi.attachSessionCookie puts in
        // it is sent; any headers from the superclass are replaced, not merged.
        Map<String, String> params = new HashMap<String, String>();
        ServerApi.attachSessionCookie(params);
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is taken from the response's Content-Type header, with
            // HttpHeaderParser's default when none is given.
            String jsonBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObj = new JSONObject(jsonBody);
            // The parsed object is returned together with cache metadata from the response
            // headers, so Volley can cache it under those rules.
            return Response.success(jsonObj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure paths return an error Response instead of throwing, so the error
            // listener gets the failure on the delivery thread.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
