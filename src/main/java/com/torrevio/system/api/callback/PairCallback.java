package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult carries outcome, loginKey and token; onError5 carries request failures.
 */
public interface PairCallback {
    void onResult(boolean result, String loginKey, String token);

    void onError5(VolleyError ex);
}
