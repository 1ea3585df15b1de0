package com.torrevio.system.api;

import com.a.a.t;
import com.a.a.z;
import com.torrevio.system.api.callback.ItemListCallback;

/**
 * Closes the progress dialog first, then lets ResponseHandler report the page error to the
 * callback.
 */
class ProcessPageErrorRelay implements t.a_2 {

    private final ItemListCallback callback;

    final ServerApi client;

    ProcessPageErrorRelay(ServerApi api, ItemListCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void a(z error) {
        client.dismissProgressDialog();
        ResponseHandler.handleProcessPageError(error, callback);
    }

}
