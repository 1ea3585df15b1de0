package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult3 carries the outcome with a code string; onError7 carries failures.
 */
public interface StatusCallback {
    void onResult3(boolean result, String code);

    void onError7(VolleyError ex);
}
