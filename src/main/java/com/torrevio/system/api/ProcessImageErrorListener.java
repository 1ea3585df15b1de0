package com.torrevio.system.api;

import com.torrevio.system.api.callback.UploadCallback;

/**
 * Closes the upload's progress dialog before the error is handed to the UploadCallback.
 */
class ProcessImageErrorListener implements com.a.a.t.a_2 {
	
	final ServerApi api;

	private final UploadCallback callback;

	ProcessImageErrorListener(ServerApi api, final UploadCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a(com.a.a.z error) {
		api.dismissProgressDialog();
		ResponseHandler.handleProcessImageError(error, callback);
	}
}
