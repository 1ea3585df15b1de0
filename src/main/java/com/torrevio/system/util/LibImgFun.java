package com.torrevio.system.util;

public class LibImgFun {
	static {
		try {
			System.loadLibrary("ImgFun");
		} catch (Throwable ex) {
		}
	}

    public static native int[] ImgFun(int[] buf, int w, int h);

    public static native void PipeInit();

}
