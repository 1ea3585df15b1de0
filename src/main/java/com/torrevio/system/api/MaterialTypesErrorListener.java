package com.torrevio.system.api;

import com.torrevio.system.api.callback.ListCallback;

/**
 * Dismissing is also harmless when no dialog was shown; dismissProgressDialog then just returns
 * false.
 */
class MaterialTypesErrorListener implements com.a.a.t.a_2 {
	
	final ServerApi api;

	private final ListCallback callback;

	MaterialTypesErrorListener(ServerApi api, final ListCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a(com.a.a.z error) {
		 api.dismissProgressDialog();
		 ResponseHandler.handleMaterialTypesError(error, callback);
	}
}
