package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onRegisterResult carries the outcome, the message and the new user's id; onRegisterError carries
 * failures.
 */
public interface ActionCallback {
    void onRegisterResult(boolean result, String message, String userId);

    void onRegisterError(VolleyError ex);
}
