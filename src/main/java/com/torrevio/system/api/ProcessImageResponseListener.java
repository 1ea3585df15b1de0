/*
 * Handles the JSON reply to a processImage upload. It closes the ServerApi progress dialog, then
 * lets ResponseHandler.handleProcessImageResponse parse the id, picture path and result numbers
 * for the UploadCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.UploadCallback;

import org.json.JSONObject;

class ProcessImageResponseListener implements Response.Listener<JSONObject> {

	final ServerApi api;

	private final UploadCallback callback;

	ProcessImageResponseListener(ServerApi api, final UploadCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		api.dismissProgressDialog();
	    ResponseHandler.handleProcessImageResponse(response, callback);
	}
}
