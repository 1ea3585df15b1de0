package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult carries outcome, message, process id, picture path and the circles found;
 * onProcessImageError carries failures.
 */
public interface UploadCallback {
    void onResult(boolean result, String message, String processId, String netPath, int[] processResult);

    void onProcessImageError(VolleyError ex);
}
