/*
 * Error listener for the login request. It dismisses the owning ServerApi's progress dialog, then
 * hands the error and the PairCallback to ResponseHandler.handleLoginError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.PairCallback;

class LoginErrorRelay implements Response.ErrorListener {

    private final PairCallback callback;

    final ServerApi client;

    LoginErrorRelay(ServerApi api, PairCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.dismissProgressDialog();
        ResponseHandler.handleLoginError(error, callback);
    }
}
