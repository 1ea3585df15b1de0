package com.torrevio.system.api;

import com.a.a.t;
import com.a.a.z;
import com.torrevio.system.api.callback.SimpleCallback;

/**
 * Closes the progress dialog first, then passes the send-mail error on to the callback.
 */
class SendMailErrorRelay implements t.a_2 {

    private final SimpleCallback callback;

    final ServerApi client;

    SendMailErrorRelay(ServerApi api, SimpleCallback callback) {
        this.client = api;
        this.callback = callback;
    }

    @Override
    public void a(z error) {
        client.dismissProgressDialog();
        ResponseHandler.handleSendMailError(error, callback);
    }
}
