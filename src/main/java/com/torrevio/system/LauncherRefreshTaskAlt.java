/*
 * Runnable whose only step is calling the launcher's resetAfterSave.
 */
package com.torrevio.system;

class LauncherRefreshTaskAlt implements Runnable {
	
	final Launcher launcher;

	LauncherRefreshTaskAlt(Launcher launcher) {
    	this.launcher = launcher;
    }

    @Override
    public void run() {
    	this.launcher.resetAfterSave();
    }
}
