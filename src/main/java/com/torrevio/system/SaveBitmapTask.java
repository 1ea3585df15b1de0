/*
 * Runnable that passes the bitmap and path to the repository's showRecord, then posts
 * MSG_SHOW_PHOTO_PREVIEW, so the handler runs only after showRecord returns.
 */
package com.torrevio.system;

import android.graphics.Bitmap;

class SaveBitmapTask implements Runnable{

    private final String path;
    private final Bitmap bitmap;
    final Launcher launcher;
	
	SaveBitmapTask(Launcher launcher, Bitmap bitmap, String path) {
		this.launcher = launcher ;
		this.bitmap = bitmap;
		this.path = path;
	}

    @Override
    public void run() {
    	launcher.steelRepository.showRecord(bitmap, path);

    	launcher.handler.sendEmptyMessage(Launcher.MSG_SHOW_PHOTO_PREVIEW);
    }

}
