package com.torrevio.system.api;

import com.torrevio.system.api.callback.ModelCallback;

/**
 * Closes the progress dialog first, so a failed password update does not leave it showing.
 */
class UpdatePasswordErrorListener implements com.a.a.t.a_2 {
	
	final ServerApi api;

	private final ModelCallback callback;

	UpdatePasswordErrorListener(ServerApi api, final ModelCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a(com.a.a.z error) {
		api.dismissProgressDialog();
		ResponseHandler.handleUpdatePasswordError(error, callback);
	}
}
