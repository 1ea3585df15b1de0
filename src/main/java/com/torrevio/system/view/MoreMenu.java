/*
 * Shows a drop-down popup with share, help, feedback, about and exit entries, and performs the
 * WeChat share. The constructor inflates the content and wires every entry to one
 * MoreMenuClickListener and the content to a MoreMenuTouchListener. It then creates and registers
 * the WeChat API object. The listeners read contentView and context from this menu and call back
 * into shareToWeChat and isWeChatInstalled.
 */
package com.torrevio.system.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torrevio.system.R;
import com.torrevio.system.util.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MoreMenu extends PopupWindow {

	private LinearLayout shareItem;
	private LinearLayout helpItem;
	private LinearLayout feedbackItem;
	private LinearLayout aboutItem;
	private LinearLayout exitItem;
	/**
	 * Field initializers run after super returns and before the constructor body, so this listener
	 * already exists when init wires it.
	 */
	private View.OnClickListener clickListener = new MoreMenuClickListener(this);
	private IWXAPI wxApi;
	/**
	 * Package-private so the listeners in this package can reach the content and the context.
	 */
	View contentView;
	Context context;

	public MoreMenu(Context context) {
		super(context);
		init(context, clickListener);
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void init(Context context, View.OnClickListener clickListener) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.more_menu_layout, null);
		shareItem = contentView.findViewById(R.id.layoutShare);
		helpItem = contentView.findViewById(R.id.layoutHelp);
		feedbackItem = contentView.findViewById(R.id.layoutFeedback);
		aboutItem = contentView.findViewById(R.id.layoutAbout);
		exitItem = contentView.findViewById(R.id.layoutExit);
		shareItem.setOnClickListener(clickListener);
		helpItem.setOnClickListener(clickListener);
		feedbackItem.setOnClickListener(clickListener);
		aboutItem.setOnClickListener(clickListener);
		exitItem.setOnClickListener(clickListener);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup receives key events, so the back key can close it.
		this.setFocusable(true);
		contentView.setOnTouchListener(new MoreMenuTouchListener(this));
	}

	/**
	 * Builds a webpage message from the download URL and description string resources and sends it
	 * to the chat-session scene. The transaction string comes from BitmapUtils.appendTimestamp
	 * with the prefix webpage.
	 */
	final void shareToWeChat() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = context.getResources().getString(R.string.app_download_url);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.description = context.getResources().getString(R.string.app_download_description);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = BitmapUtils.appendTimestamp("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	final boolean isWeChatInstalled() {
		return wxApi.isWXAppInstalled();
	}
}
