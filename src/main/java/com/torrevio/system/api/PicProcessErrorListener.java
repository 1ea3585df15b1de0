/*
 * Handles a failed updatePicProcess upload. It closes the ServerApi progress dialog, then passes
 * the VolleyError through ResponseHandler.handlePicProcessError to the caller's
 * TripleCallback.onError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.TripleCallback;

class PicProcessErrorListener implements Response.ErrorListener {
	
	final ServerApi api;

	private final TripleCallback callback;

	PicProcessErrorListener(ServerApi api, final TripleCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		api.dismissProgressDialog();
		ResponseHandler.handlePicProcessError(error, callback);
	}
}
