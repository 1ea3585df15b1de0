// Stands in for the obfuscated Volley's request error (VolleyError).
package com.a.a;

import com.android.volley.VolleyError;

public class z extends VolleyError {

	public z(Throwable cause) {
		super(cause);
	}
}
