/*
 * Routes clicks from the share popup's buttons. The friend button shares to a single chat, the
 * timeline button shares to the timeline, and cancel closes the popup. Other ids are ignored.
 */
package com.torrevio.system.view;

import android.view.View;

import com.torrevio.system.R;

class ShareMenuClickListener implements View.OnClickListener {

	final SharePopupWindow popup;

	ShareMenuClickListener(SharePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShareToFriend:
			popup.shareToWeChat(false);
			break;
		case R.id.btnShareToTimeline:
			popup.shareToWeChat(true);
			break;
		case R.id.btnShareCancel:
			popup.dismiss();
			break;
		default:
			break;
		}
	}
}
