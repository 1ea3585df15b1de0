/*
 * Loads the native ImgFun library when the class initialises. A load failure is only logged, so
 * later calls to the native methods then throw UnsatisfiedLinkError.
 */
package com.torrevio.system.util;

import android.util.Log;

public class LibImgFun {
	static {
		try {
			System.loadLibrary("ImgFun");
		} catch (Throwable ex) {
			Log.e("LibImgFun", "loadLibrary ImgFun failed", ex);
		}
	}

    public static native int[] ImgFun(int[] buf, int w, int h);

    public static native void PipeInit();

}
