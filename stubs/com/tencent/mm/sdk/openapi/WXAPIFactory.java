// Stand-in for WeChat's share SDK (com.tencent.mm.sdk): makes the api object.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context);
	}

	/**
	 * Both extra arguments are ignored in this stub; in the real SDK checkSignature makes it
	 * verify the installed WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context);
	}
}
