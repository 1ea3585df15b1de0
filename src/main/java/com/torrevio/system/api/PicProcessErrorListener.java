package com.torrevio.system.api;

import com.torrevio.system.api.callback.TripleCallback;

/**
 * Closes the progress dialog from updatePicProcess before reporting the error to the
 * TripleCallback.
 */
class PicProcessErrorListener implements com.a.a.t.a_2 {
	
	final ServerApi api;

	private final TripleCallback callback;

	PicProcessErrorListener(ServerApi api, final TripleCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a(com.a.a.z error) {
		api.dismissProgressDialog();
		ResponseHandler.handlePicProcessError(error, callback);
	}
}
