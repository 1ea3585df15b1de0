package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onCodeResult carries the outcome, a message and the reply's data; onCodeError carries failures.
 */
public interface StringCallback {
    void onCodeResult(boolean result, String message, String captcha);

    void onCodeError(VolleyError ex);
}
