package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult2 carries the outcome with code and salt; onError6 carries failures.
 */
public interface StringCallback {
    void onResult2(boolean result, String code, String salt);

    void onError6(VolleyError ex);
}
