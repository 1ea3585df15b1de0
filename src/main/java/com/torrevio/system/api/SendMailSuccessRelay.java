/*
 * Success listener for the send-mail request. It dismisses the owning ServerApi's progress dialog
 * before ResponseHandler.handleSendMailResponse reports the JSON reply through the SimpleCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.SimpleCallback;

import org.json.JSONObject;

class SendMailSuccessRelay implements Response.Listener<JSONObject> {

    private final SimpleCallback callback;

    final ServerApi client;

    SendMailSuccessRelay(ServerApi api, SimpleCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        client.dismissProgressDialog();
        ResponseHandler.handleSendMailResponse(response, callback);
    }
}
