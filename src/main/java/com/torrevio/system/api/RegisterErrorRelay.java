package com.torrevio.system.api;

import com.a.a.t;
import com.a.a.z;
import com.torrevio.system.api.callback.ActionCallback;

/**
 * Closes the progress dialog first, then passes the register error on to the callback.
 */
class RegisterErrorRelay implements t.a_2 {

    private final ActionCallback callback;

    final ServerApi client;

    RegisterErrorRelay(ServerApi api, ActionCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void a(z error) {
        client.dismissProgressDialog();
        ResponseHandler.handleRegisterError(error, callback);
    }
}
