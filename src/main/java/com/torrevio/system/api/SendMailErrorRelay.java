/*
 * Error listener for the send-mail request. It closes the owning ServerApi's progress dialog, then
 * hands the error and the SimpleCallback to ResponseHandler.handleSendMailError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.SimpleCallback;

class SendMailErrorRelay implements Response.ErrorListener {

    private final SimpleCallback callback;

    final ServerApi client;

    SendMailErrorRelay(ServerApi api, SimpleCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.dismissProgressDialog();
        ResponseHandler.handleSendMailError(error, callback);
    }
}
