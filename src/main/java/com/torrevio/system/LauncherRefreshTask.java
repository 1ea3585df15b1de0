/*
 * Runnable whose only step is calling the launcher's resetAfterSave.
 */
package com.torrevio.system;

class LauncherRefreshTask implements Runnable {
	
	final Launcher launcher;

	LauncherRefreshTask(Launcher launcher) {
    	this.launcher = launcher;
    }

    @Override
    public void run() {
    	this.launcher.resetAfterSave();
    }
}
