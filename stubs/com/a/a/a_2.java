// Stands in for the obfuscated Volley's auth-failure error (AuthFailureError), thrown by the header hook.
package com.a.a;

import com.android.volley.AuthFailureError;

public class a_2 extends AuthFailureError {
}
