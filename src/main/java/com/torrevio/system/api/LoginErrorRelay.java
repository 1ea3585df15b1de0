package com.torrevio.system.api;

import com.a.a.t;
import com.a.a.z;
import com.torrevio.system.api.callback.PairCallback;

/**
 * Closes the progress dialog first, then passes the login error on to the callback.
 */
class LoginErrorRelay implements t.a_2 {

    private final PairCallback callback;

    final ServerApi client;

    LoginErrorRelay(ServerApi api, PairCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void a(z error) {
        client.dismissProgressDialog();
        ResponseHandler.handleLoginError(error, callback);
    }
}
