package com.torrevio.system.api;

import com.a.a.t;
import com.a.a.z;
import com.torrevio.system.api.callback.BitmapCallback;

/**
 * Closes the progress dialog first, then passes the bitmap error on to the callback.
 */
class BitmapErrorRelay implements t.a_2 {

    private final BitmapCallback callback;

    final ServerApi client;

    BitmapErrorRelay(ServerApi api, BitmapCallback callback) {
        this.client  = api;
        this.callback = callback;
    }

    @Override
    public void a(z error) {
        client.dismissProgressDialog();
        ResponseHandler.handleBitmapError(error, callback);
    }

}
