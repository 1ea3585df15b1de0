package com.torrevio.system.api;

import com.a.a.c.ab;
import com.a.a.m;
import com.a.a.t;

import org.json.JSONObject;

/*
*   Json Object 请求
*
*/
class JsonObjectGetRequest extends ab {

    final ServerApi client;

    JsonObjectGetRequest(ServerApi api, int method, String url, JSONObject jsonRequest, t.b<JSONObject> listener,
                             t.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.client  = api;
    }

    /**
     * The session cookie from response.c is stored before the parent parses the body, so a body
     * that fails to parse still leaves it stored.
     */
    @Override
    protected t<JSONObject> a(m response) {
        ServerApi.storeSessionCookie(response.c);

        return super.a(response);
    }
}
