/*
 * Volley success listener for bitmap requests. It dismisses the owning ServerApi's progress
 * dialog, then gives the decoded Bitmap and the caller's BitmapCallback to
 * ResponseHandler.handleBitmapResponse.
 */
package com.torrevio.system.api;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.torrevio.system.api.callback.BitmapCallback;

class BitmapSuccessRelay implements Response.Listener<Bitmap> {

    private final BitmapCallback callback;

    final ServerApi client;

    BitmapSuccessRelay(ServerApi api, BitmapCallback callback) {
        this.client  = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap response) {
        client.dismissProgressDialog();
        ResponseHandler.handleBitmapResponse(response, callback);
    }

}
