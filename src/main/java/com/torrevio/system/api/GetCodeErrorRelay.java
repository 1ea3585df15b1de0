/*
 * Error listener for the get-code request. It dismisses the owning ServerApi's progress dialog,
 * then hands the VolleyError and the StringCallback to ResponseHandler.handleGetCodeError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.StringCallback;

class GetCodeErrorRelay implements Response.ErrorListener {

    private final StringCallback callback;

    final ServerApi client;

    GetCodeErrorRelay(ServerApi api, StringCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.dismissProgressDialog();
        ResponseHandler.handleGetCodeError(error, callback);
    }
}
