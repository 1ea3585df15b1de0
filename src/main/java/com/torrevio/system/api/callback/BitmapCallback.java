package com.torrevio.system.api.callback;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

/**
 * onBitmapLoaded receives the loaded image; onBitmapError receives the request failure.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapError(VolleyError ex);
}
