package com.torrevio.system.api.callback;

import com.android.volley.VolleyError;
import com.torrevio.system.model.UserProfile;

import java.util.List;

/**
 * onResult carries outcome, message and UserProfile list; onQueryError carries failures.
 */
public interface ItemListCallback {
    void onResult(boolean result, String message, List<UserProfile> profiles);

    void onQueryError(VolleyError ex);
}
