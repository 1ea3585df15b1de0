// Stand-in for the image loader's (com.netimage.core) load events: the listener only handed through.
package com.netimage.core;

public class LoadEvents {
	public interface LoadListener {
	}
}
