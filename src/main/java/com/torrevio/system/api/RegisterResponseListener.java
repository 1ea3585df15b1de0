/*
 * Handles the JSON reply to register. It closes the ServerApi progress dialog, then lets
 * ResponseHandler.handleRegisterResponse read the success flag, message and userId for the
 * ActionCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.ActionCallback;

import org.json.JSONObject;

class RegisterResponseListener implements Response.Listener<JSONObject> {

	final ServerApi api;

	private final ActionCallback callback;

	RegisterResponseListener(ServerApi api, final ActionCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
        api.dismissProgressDialog();
		ResponseHandler.handleRegisterResponse(response, callback);
	}
}
