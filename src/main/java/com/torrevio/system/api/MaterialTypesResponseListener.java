/*
 * Handles a successful material-type query. It closes the ServerApi progress dialog, then lets
 * ResponseHandler.handleMaterialTypesResponse turn the JSON reply into a MenuItem list for the
 * ListCallback.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.torrevio.system.api.callback.ListCallback;

import org.json.JSONObject;

class MaterialTypesResponseListener implements Response.Listener<JSONObject> {

	final ServerApi api;

	private final ListCallback callback;

	MaterialTypesResponseListener(ServerApi api, final ListCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		api.dismissProgressDialog();
		ResponseHandler.handleMaterialTypesResponse(response, callback);
	}
}
