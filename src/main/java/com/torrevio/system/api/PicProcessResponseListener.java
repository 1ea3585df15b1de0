/*
 * Handles the JSON reply to updatePicProcess. It closes the ServerApi progress dialog, then lets
 * ResponseHandler.handlePicProcessResponse extract the processed picture path for the
 * TripleCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.TripleCallback;

import org.json.JSONObject;

class PicProcessResponseListener implements Response.Listener<JSONObject> {

	final ServerApi api;

	private final TripleCallback callback;

	PicProcessResponseListener(ServerApi api, final TripleCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		api.dismissProgressDialog();
	    ResponseHandler.handlePicProcessResponse(response, callback);
	}
}
