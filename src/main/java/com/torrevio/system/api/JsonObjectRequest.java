package com.torrevio.system.api;

import com.a.a.c.ad;
import com.a.a.c.o;
import com.a.a.m;
import com.a.a.t;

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

    JsonObjectRequest(ServerApi api, int method, String url, t.b<JSONObject> listener,
                             t.a_2 errorListener, t.c readyListener) {
        super(method, url, listener, errorListener, readyListener);
        this.client  = api;
    }

    @Override
    public Map<String, String> k() throws com.a.a.a_2 {
        Map<String, String> params = new HashMap<String, String>();
        ServerApi.attachSessionCookie(params);
        return params;
    }

    @Override
    protected t<JSONObject> a(m response) {
        // A charset name the platform cannot use, or a body that is not a JSON object, becomes an
        // error result instead of a thrown exception.
        try {
            String jsonBody = new String(response.b, o.a(response.c));
            JSONObject jsonObj = new JSONObject(jsonBody);
            return t.a(jsonObj, o.a(response));
        } catch (UnsupportedEncodingException e) {
            return t.a(new com.a.a.o(e));
        } catch (JSONException je) {
            return t.a(new com.a.a.o(je));
        }
    }
}
