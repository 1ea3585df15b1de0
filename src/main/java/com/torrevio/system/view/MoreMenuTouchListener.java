/*
 * Dismisses the popup when a finger lifts above the top of the menu's inner layout, and consumes
 * every touch on the content view.
 */
package com.torrevio.system.view;

import android.view.MotionEvent;
import android.view.View;

import com.torrevio.system.R;

class MoreMenuTouchListener implements View.OnTouchListener {
	final MoreMenu menu;

	MoreMenuTouchListener(MoreMenu moreMenu) {
	    this.menu = moreMenu;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int menuTop = menu.contentView.findViewById(R.id.layoutMoreMenu).getTop();

		// y and getTop are both relative to the content view: with the inner layout's top at 120,
		// a lift at y 80 closes the menu.
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < menuTop) {
				menu.dismiss();
			}
		}
		return true;
	}
}
