/*
 * Error listener for the process-page query. It dismisses the owning ServerApi's progress dialog,
 * then passes the error and the ItemListCallback to ResponseHandler.handleProcessPageError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.ItemListCallback;

class ProcessPageErrorRelay implements Response.ErrorListener {

    private final ItemListCallback callback;

    final ServerApi client;

    ProcessPageErrorRelay(ServerApi api, ItemListCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.dismissProgressDialog();
        ResponseHandler.handleProcessPageError(error, callback);
    }

}
