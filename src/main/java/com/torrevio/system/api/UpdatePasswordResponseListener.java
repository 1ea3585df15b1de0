/*
 * Handles the JSON reply to updatePassword. It closes the ServerApi progress dialog, then lets
 * ResponseHandler.handleUpdatePasswordResponse report the success flag and message to the
 * ModelCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.ModelCallback;

import org.json.JSONObject;

class UpdatePasswordResponseListener implements Response.Listener<JSONObject> {

	final ServerApi api;

	private final ModelCallback callback;

	UpdatePasswordResponseListener(ServerApi api, final ModelCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		api.dismissProgressDialog();
		ResponseHandler.handleUpdatePasswordResponse(response, callback);
	}
}
