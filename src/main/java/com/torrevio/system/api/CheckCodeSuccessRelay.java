/*
 * Success listener for the check-code request. It closes the owning ServerApi's progress dialog
 * before ResponseHandler.handleCheckCodeResponse turns the JSON reply into a StatusCallback
 * result.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.StatusCallback;

import org.json.JSONObject;

class CheckCodeSuccessRelay implements Response.Listener<JSONObject> {

    private final StatusCallback callback;

    final ServerApi client;

    CheckCodeSuccessRelay(ServerApi api, StatusCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        client.dismissProgressDialog();
        ResponseHandler.handleCheckCodeResponse(response, callback);
    }
}
