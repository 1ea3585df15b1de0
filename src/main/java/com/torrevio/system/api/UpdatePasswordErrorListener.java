/*
 * Handles a failed updatePassword call. It closes the ServerApi progress dialog, then passes the
 * VolleyError through ResponseHandler.handleUpdatePasswordError to the caller's
 * ModelCallback.onError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.ModelCallback;

class UpdatePasswordErrorListener implements Response.ErrorListener {
	
	final ServerApi api;

	private final ModelCallback callback;

	UpdatePasswordErrorListener(ServerApi api, final ModelCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		api.dismissProgressDialog();
		ResponseHandler.handleUpdatePasswordError(error, callback);
	}
}
