package com.torrevio.system.api;

import com.torrevio.system.api.callback.ActionCallback;

import org.json.JSONObject;

/**
 * Closes the progress dialog opened by register before ResponseHandler parses the reply and calls
 * back.
 */
class RegisterResponseListener implements com.a.a.t.b<JSONObject> {

	final ServerApi api;

	private final ActionCallback callback;

	RegisterResponseListener(ServerApi api, final ActionCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a(JSONObject response) {
        api.dismissProgressDialog();
		ResponseHandler.handleRegisterResponse(response, callback);
	}
}
