/*
 * Error listener for the register request. It dismisses the owning ServerApi's progress dialog,
 * then gives the VolleyError and the ActionCallback to ResponseHandler.handleRegisterError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.ActionCallback;

class RegisterErrorRelay implements Response.ErrorListener {

    private final ActionCallback callback;

    final ServerApi client;

    RegisterErrorRelay(ServerApi api, ActionCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.dismissProgressDialog();
        ResponseHandler.handleRegisterError(error, callback);
    }
}
