package com.torrevio.system.api.callback;

import com.a.a.z;

/**
 * onResult2 carries the outcome with code and salt; onError6 carries failures.
 */
public interface StringCallback {
    void onResult2(boolean result, String code, String salt);

    void onError6(z ex);
}
