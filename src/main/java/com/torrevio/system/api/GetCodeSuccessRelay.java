/*
 * Success listener for the get-code request. It closes the owning ServerApi's progress dialog
 * before ResponseHandler.handleGetCodeResponse reads the JSON reply and reports it through the
 * StringCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.StringCallback;

import org.json.JSONObject;

class GetCodeSuccessRelay implements Response.Listener<JSONObject> {

    private final StringCallback callback;

    final ServerApi client;

    GetCodeSuccessRelay(ServerApi api, StringCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        client.dismissProgressDialog();
        ResponseHandler.handleGetCodeResponse(response, callback);
    }
}
