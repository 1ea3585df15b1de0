package com.torrevio.system.api;

import com.torrevio.system.api.callback.StatusCallback;

/**
 * Closes the progress dialog before the callback runs, so a failed code check does not leave it on
 * screen.
 */
class CheckCodeErrorListener implements com.a.a.t.a_2 {
	
	final ServerApi api;

	private final StatusCallback callback;

	CheckCodeErrorListener(ServerApi api, final StatusCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a(com.a.a.z error) {
		api.dismissProgressDialog();
		ResponseHandler.handleCheckCodeError(error, callback);
	}
}
