package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult4 carries the outcome with phone and salt; onError8 carries failures.
 */
public interface ActionCallback {
    void onResult4(boolean result, String phone, String salt);

    void onError8(VolleyError ex);
}
