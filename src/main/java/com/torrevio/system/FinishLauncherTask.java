/*
 * Runnable that saves the launcher's result data and then posts MSG_DISMISS_PROGRESS, so the
 * progress indicator closes only after saving finishes.
 */
package com.torrevio.system;

class FinishLauncherTask implements Runnable {
	
	final Launcher launcher;

	FinishLauncherTask(Launcher launcher) {
    	this.launcher = launcher;
    }

    @Override
    public void run() {
    	this.launcher.saveResultData();
    	
        launcher.handler.sendEmptyMessage(Launcher.MSG_DISMISS_PROGRESS);
    }
}
