/*
 * Receives a query's outcome, message and MenuItem list through onResult, or a Volley failure
 * through onError.
 */
package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;
import com.torrevio.system.model.MenuItem;

import java.util.List;

public interface ListCallback {
    void onResult(boolean result, String message, List<MenuItem> categories);

    void onError(VolleyError ex);
}
