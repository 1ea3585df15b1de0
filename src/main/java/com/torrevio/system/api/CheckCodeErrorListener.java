/*
 * Handles a failed verification-code check. It closes the progress dialog of the ServerApi that
 * sent the request, then passes the VolleyError to ResponseHandler.handleCheckCodeError with the
 * caller's StatusCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.StatusCallback;

class CheckCodeErrorListener implements Response.ErrorListener {
	
	final ServerApi api;

	private final StatusCallback callback;

	CheckCodeErrorListener(ServerApi api, final StatusCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		api.dismissProgressDialog();
		ResponseHandler.handleCheckCodeError(error, callback);
	}
}
