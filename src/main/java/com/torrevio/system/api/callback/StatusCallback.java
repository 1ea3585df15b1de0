package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onCheckResult carries the outcome and a message; onCheckError carries failures.
 */
public interface StatusCallback {
    void onCheckResult(boolean result, String message);

    void onCheckError(VolleyError ex);
}
