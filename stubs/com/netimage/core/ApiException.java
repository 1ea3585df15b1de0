// Stand-in for the image loader's (com.netimage.core) failure: a load that did not give a bitmap.
package com.netimage.core;

public class ApiException extends Exception {
	public ApiException() {
	}

	public ApiException(String message) {
		super(message);
	}
}
