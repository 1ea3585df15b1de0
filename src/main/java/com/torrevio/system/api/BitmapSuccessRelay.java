package com.torrevio.system.api;

import android.graphics.Bitmap;

import com.a.a.t;
import com.torrevio.system.api.callback.BitmapCallback;

/**
 * Closes the progress dialog first, then lets ResponseHandler deliver the loaded bitmap to the
 * callback.
 */
class BitmapSuccessRelay implements t.b<Bitmap> {

    private final BitmapCallback callback;

    final ServerApi client;

    BitmapSuccessRelay(ServerApi api, BitmapCallback callback) {
        this.client  = api;
        this.callback = callback;
    }

    @Override
    public void a(Bitmap response) {
        client.dismissProgressDialog();
        ResponseHandler.handleBitmapResponse(response, callback);
    }

}
