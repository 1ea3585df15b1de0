/*
 * A full-width popup that shows a menu of three share buttons and sends a fixed download page link
 * through the WeChat SDK. All three buttons go to one ShareMenuClickListener, which calls back
 * into shareToWeChat or dismiss. The menu's root view is package-visible and is read by
 * DismissTouchListener, which closes the popup on touches above the menu block.
 */
package com.torrevio.system.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torrevio.system.R;
import com.torrevio.system.util.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SharePopupWindow extends PopupWindow {

	private Button timelineButton, friendButton, cancelButton;
	private IWXAPI wxApi;
	private Context context;
	
	View menuView;
	/**
	 * A field initializer runs before the constructor body, so this listener already exists when
	 * the buttons are wired below.
	 */
	private View.OnClickListener clickListener = new ShareMenuClickListener(this);

	public SharePopupWindow(Activity context) {
		super(context);
		this.context = context;
		// One IWXAPI instance is created per popup and reused by every shareToWeChat call.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the layout's own root size settings; the popup's width
		// and height are set below instead.
		menuView = inflater.inflate(R.layout.menu_share_to_wechat, null);
		friendButton = menuView.findViewById(R.id.btnShareToFriend);
		friendButton.setOnClickListener(clickListener);
		timelineButton = menuView
				.findViewById(R.id.btnShareToTimeline);
		timelineButton.setOnClickListener(clickListener);
		cancelButton = menuView.findViewById(R.id.btnShareCancel);
		cancelButton.setOnClickListener(clickListener);
		
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive key events, such as back, while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation_InputMethod);
		
		// Touches on the root view that no button takes are passed to DismissTouchListener.
		menuView.setOnTouchListener(new DismissTouchListener(this));
	}

	/**
	 * Builds a webpage message whose URL and description come from string resources. It is tagged
	 * with a transaction string made from "webpage" plus a timestamp. True targets the timeline
	 * scene and false targets a single chat.
	 */
	final void shareToWeChat(boolean timeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = context.getResources().getString(R.string.app_download_url);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = context.getResources().getString(R.string.app_download_description);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = BitmapUtils.appendTimestamp("webpage");
		req.message = msg;
		if(timeline){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		wxApi.sendReq(req);
	}
}
