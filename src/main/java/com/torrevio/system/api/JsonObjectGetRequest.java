package com.torrevio.system.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONObject;

/*
*   Json Object 请求
*
*/
class JsonObjectGetRequest extends com.android.volley.toolbox.JsonObjectRequest {

    final ServerApi client;

    JsonObjectGetRequest(ServerApi api, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.client  = api;
    }

    /**
     * The session cookie from response.headers is stored before the parent parses the body, so a
     * body that fails to parse still leaves it stored.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        ServerApi.storeSessionCookie(response.headers);

        return super.parseNetworkResponse(response);
    }
}
