package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult carries outcome, message and the processed picture's path; onError carries failures.
 */
public interface TripleCallback {
    void onResult(boolean result, String message, String processUrl);

    void onError(VolleyError ex);
}
