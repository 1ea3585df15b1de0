package com.torrevio.system.api;

import com.torrevio.system.api.callback.ListCallback;

import org.json.JSONObject;

/**
 * Dismissing is harmless when showLoading was false, since dismissProgressDialog skips a dialog
 * that is not showing.
 */
class MaterialTypesResponseListener implements com.a.a.t.b<JSONObject> {

	final ServerApi api;

	private final ListCallback callback;

	MaterialTypesResponseListener(ServerApi api, final ListCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void a(JSONObject response) {
		api.dismissProgressDialog();
		ResponseHandler.handleMaterialTypesResponse(response, callback);
	}
}
