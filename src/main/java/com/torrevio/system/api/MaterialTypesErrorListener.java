/*
 * Handles a failed material-type query from queryMaterialTypes. It closes the shared ServerApi
 * progress dialog, then hands the VolleyError to ResponseHandler.handleMaterialTypesError, which
 * calls ListCallback.onError.
 */
package com.torrevio.system.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrevio.system.api.callback.ListCallback;

class MaterialTypesErrorListener implements Response.ErrorListener {
	
	final ServerApi api;

	private final ListCallback callback;

	MaterialTypesErrorListener(ServerApi api, final ListCallback callback) {
		this.api = api;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		 api.dismissProgressDialog();
		 ResponseHandler.handleMaterialTypesError(error, callback);
	}
}
