/*
 * Toggles a marker where the ZoomImageView was last pressed. It turns the screen-space down point
 * into image coordinates and looks for a circle there. A hit is removed and the image is
 * repainted; a miss adds a marker with the shared average radius. Either way the view's callback
 * is notified and a redraw is requested.
 */
package com.torrevio.system.view;

import android.content.res.Resources;

import com.torrevio.system.R;

import java.util.ArrayList;

class MarkerToggleTask implements Runnable {
	final ZoomImageView zoomView;

	MarkerToggleTask(ZoomImageView view) {
		this.zoomView = view;
	}

	public void run() {
		float imageX = zoomView.toImageX(zoomView.downX);
		float imageY = zoomView.toImageY(zoomView.downY);

		MarkerPoint mp = zoomView.findCircleAt(imageX, imageY);
		int updateType = 0;
		Resources res = zoomView.context.getResources();
		String dialogText = null;
		// A miss means add (updateType 0) and a hit means delete (1). The dialog text chosen here
		// is not used further on.
		if (mp == null) {
			dialogText = res.getString(R.string.handle_photo_dialog_message_add);
			updateType = 0;
			mp = new MarkerPoint(imageX, imageY,
					ZoomImageView.averageRadius, MarkerPoint.TYPE_MARKED);
		} else {
			dialogText = res.getString(R.string.handle_photo_dialog_message_delete);
			updateType = 1;
		}

		// The one marker is wrapped in a list because drawCircles takes a list.
		ArrayList<MarkerPoint> argCircles = new ArrayList<MarkerPoint>();
		argCircles.add(mp);

		if (updateType == 0) {
			// draw only the new marker onto the current image
			zoomView.drawCircles(argCircles);

			mp = argCircles.get(0);
			ZoomImageView.circles.add(mp);

			argCircles.remove(mp);

			zoomView.notifyCallback();
		} else if (updateType == 1) {
			mp = argCircles.get(0);
			// MarkerPoint inherits Object.equals, so this removal matches the very object
			// findCircleAt returned, not just equal coordinates.
			ZoomImageView.circles.remove(mp);

			argCircles.remove(mp);

			// restore the image and redraw the remaining markers
			zoomView.drawToBuffer(ZoomImageView.currentBitmap);
			zoomView.drawCircles(ZoomImageView.circles);

			zoomView.notifyCallback();
		}

		// Asks for a redraw so the buffer changes reach the screen.
		zoomView.invalidate();
	}
}
