package com.torrevio.system.api;

import com.a.a.t;
import com.a.a.z;
import com.torrevio.system.api.callback.StringCallback;

/**
 * Closes the progress dialog first, then passes the get-code error on to the callback.
 */
class GetCodeErrorRelay implements t.a_2 {

    private final StringCallback callback;

    final ServerApi client;

    GetCodeErrorRelay(ServerApi api, StringCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void a(z error) {
        client.dismissProgressDialog();
        ResponseHandler.handleGetCodeError(error, callback);
    }
}
