/*
 * Handles a failed processImage upload. It closes the ServerApi progress dialog, then passes the
 * VolleyError through ResponseHandler.handleProcessImageError to
 * UploadCallback.onProcessImageError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.UploadCallback;

class ProcessImageErrorListener implements Response.ErrorListener {
	
	final ServerApi api;

	private final UploadCallback callback;

	ProcessImageErrorListener(ServerApi api, final UploadCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		api.dismissProgressDialog();
		ResponseHandler.handleProcessImageError(error, callback);
	}
}
