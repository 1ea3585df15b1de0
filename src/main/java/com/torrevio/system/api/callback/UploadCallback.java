package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;

/**
 * onResult carries outcome, path, name, time and size array; onError4 carries failures.
 */
public interface UploadCallback {
    void onResult(boolean result, String path, String name, String time, int[] size);

    void onError4(VolleyError ex);
}
