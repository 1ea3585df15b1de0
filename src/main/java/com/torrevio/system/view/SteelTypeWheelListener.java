/*
 * Attached to the steel-type wheel by CameraLayout. Its b method calls a(true) on the wheel passed
 * in, and its a method does nothing.
 */
package com.torrevio.system.view;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.i;

class SteelTypeWheelListener implements i {
	final CameraLayout cameraLayout;

	SteelTypeWheelListener(CameraLayout cameraLayout) {
	    this.cameraLayout = cameraLayout;
	}

	@Override
	public void b(AbstractWheel wheel) {
		wheel.a(true);
	}

	@Override
	public void a(AbstractWheel wheel) {
	}
}
