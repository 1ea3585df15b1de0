/*
 * Handles taps on the more-menu entries by view id. Share checks that WeChat is installed before
 * sharing and otherwise shows a short toast. Help, feedback and about each start their activity.
 * Exit starts the login launcher and then finishes the current activity.
 */
package com.torrevio.system.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.torrevio.system.Launcher;
import com.torrevio.system.LoginLauncher;
import com.torrevio.system.R;
import com.torrevio.system.ui.AboutUsActivity;
import com.torrevio.system.ui.FeedbackActivity;
import com.torrevio.system.ui.ManualActivity;

class MoreMenuClickListener implements View.OnClickListener {
	final MoreMenu menu;

	MoreMenuClickListener(MoreMenu moreMenu) {
	    this.menu = moreMenu;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutShare:
				if (menu.isWeChatInstalled()) {
					menu.shareToWeChat();
				} else {
					Toast.makeText(menu.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.layoutHelp:
				Intent helpIntent = new Intent();
				helpIntent.setClass(menu.context, ManualActivity.class);
				menu.context.startActivity(helpIntent);
				break;
			case R.id.layoutFeedback:
				Intent fbIntent = new Intent();
				fbIntent.setClass(menu.context, FeedbackActivity.class);
				menu.context.startActivity(fbIntent);
				break;
			case R.id.layoutAbout:
				Intent aboutIntent = new Intent();
				aboutIntent.setClass(menu.context, AboutUsActivity.class);
				menu.context.startActivity(aboutIntent);
				break;
			case R.id.layoutExit:
				Intent loginIntent = new Intent();
				loginIntent.setClass(menu.context, LoginLauncher.class);
				// The flag is put as the string false, not a boolean, so the receiver must read it
				// as a string. The cast below needs the menu's context to be a Launcher, or it
				// throws ClassCastException.
				loginIntent.putExtra("isShowLoad", "false");
				menu.context.startActivity(loginIntent);
				((Launcher) menu.context).finish();
				break;
			default:
				break;
		}

	}
}
