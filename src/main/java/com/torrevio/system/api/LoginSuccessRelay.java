/*
 * Success listener for the login request. It closes the owning ServerApi's progress dialog before
 * ResponseHandler.handleLoginResponse reports the JSON reply through the PairCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.PairCallback;

import org.json.JSONObject;

class LoginSuccessRelay implements Response.Listener<JSONObject> {

    private final PairCallback callback;

    final ServerApi client;

    LoginSuccessRelay(ServerApi api, PairCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        client.dismissProgressDialog();
        ResponseHandler.handleLoginResponse(response, callback);
    }
}
