// Stand-in for WeChat's share SDK (com.tencent.mm.sdk): talks to the WeChat app (package
// com.tencent.mm) by starting it with an Intent that carries the request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class IWXAPI {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	// Registration is WeChat's own bookkeeping of the app id; nothing is kept here.
	public boolean registerApp(String appId) {
		return isWXAppInstalled();
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The real SDK first has the request check its own arguments and returns false when they fail;
	 * this stub checks nothing, so a null message throws here.
	 */
	public boolean sendReq(SendMessageToWX.Req req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtra("transaction", req.transaction);
		intent.putExtra("scene", req.scene);
		intent.putExtra("webpageUrl", req.message.mediaObject.webpageUrl);
		intent.putExtra("description", req.message.description);
		// The context may be an application context, which needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
