/*
 * Volley error listener for bitmap requests. It first closes the owning ServerApi's progress
 * dialog, then passes the error and the caller's BitmapCallback to
 * ResponseHandler.handleBitmapError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.BitmapCallback;

class BitmapErrorRelay implements Response.ErrorListener {

    private final BitmapCallback callback;

    final ServerApi client;

    BitmapErrorRelay(ServerApi api, BitmapCallback callback) {
        this.client  = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        client.dismissProgressDialog();
        ResponseHandler.handleBitmapError(error, callback);
    }

}
