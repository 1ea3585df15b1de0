package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult carries outcome, message and one extra string; onError carries failures.
 */
public interface TripleCallback {
    void onResult(boolean result, String message, String extra);

    void onError(VolleyError ex);
}
