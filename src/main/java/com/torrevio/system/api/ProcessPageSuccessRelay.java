/*
 * Success listener for the process-page query. It closes the owning ServerApi's progress dialog
 * before ResponseHandler.handleProcessPageResponse turns the JSON reply into a UserProfile list
 * for the ItemListCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.ItemListCallback;

import org.json.JSONObject;

class ProcessPageSuccessRelay implements Response.Listener<JSONObject> {

    private final ItemListCallback callback;

    final ServerApi client;

    ProcessPageSuccessRelay(ServerApi api, ItemListCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        client.dismissProgressDialog();
        ResponseHandler.handleProcessPageResponse(response, callback);
    }

}
