/*
 * Closes the share popup when a touch on its root view ends above the top edge of the menu block.
 * Both values are in the root view's own coordinates.
 */
package com.torrevio.system.view;

import android.view.MotionEvent;
import android.view.View;

import com.torrevio.system.R;

class DismissTouchListener implements View.OnTouchListener {

	final SharePopupWindow popup;
	
	DismissTouchListener(SharePopupWindow popup){
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The block's top is read on every event, so it follows any layout change.
		final int top = popup.menuView.findViewById(R.id.addCustMenu).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				popup.dismiss();
			}
		}
		// Returning true consumes every touch event the root view gets.
		return true;
	}
}
