// Stands in for the obfuscated Volley's parse error (ParseError).
package com.a.a;

public class o extends z {

	public o(Throwable cause) {
		super(cause);
	}
}
