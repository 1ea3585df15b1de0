package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult carries outcome, message and the user's id; onLoginError carries request failures.
 */
public interface PairCallback {
    void onResult(boolean result, String message, String userId);

    void onLoginError(VolleyError ex);
}
