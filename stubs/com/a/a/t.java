// Stands in for the obfuscated network library's progress listener (t.c), which Volley lacks; the
// app passes null.
package com.a.a;

public class t {

	/** Progress listener of the multipart request. */
	public interface c {
	}
}
