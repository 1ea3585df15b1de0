/*
 * onResult carries an outcome and a message; onError carries request failures.
 */
package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

public interface SimpleCallback {
    void onResult(boolean result, String message);

    void onError(VolleyError ex);
}
