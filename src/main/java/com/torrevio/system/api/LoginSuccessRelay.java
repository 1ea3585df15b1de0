package com.torrevio.system.api;

import com.a.a.t;
import com.torrevio.system.api.callback.PairCallback;

import org.json.JSONObject;

/**
 * Closes the progress dialog first, then lets ResponseHandler turn the login response into a
 * callback result.
 */
class LoginSuccessRelay implements t.b<JSONObject> {

    private final PairCallback callback;

    final ServerApi client;

    LoginSuccessRelay(ServerApi api, PairCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void a(JSONObject response) {
        client.dismissProgressDialog();
        ResponseHandler.handleLoginResponse(response, callback);
    }
}
