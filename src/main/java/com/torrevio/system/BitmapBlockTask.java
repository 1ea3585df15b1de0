/*
 * Puts a processed photo into the result image view, drawing circles when steelCircleData is set.
 * It then bounds the view's block area between the title bar and the bottom menu, and posts
 * MSG_SHOW_RESULT_COUNT with the view's circle count. It changes views directly, so it must run on
 * the main thread.
 */
package com.torrevio.system;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * 加载照片进行处理
 */
class BitmapBlockTask implements Runnable{
	
	final Launcher launcher;

	private final Bitmap bitmap;
	
	BitmapBlockTask(Launcher launcher, Bitmap bitmap) {
		this.launcher = launcher;
		this.bitmap = bitmap;
	}

    @Override
    public void run() {
    	// The server's circles when the bitmap was uploaded, otherwise the native finder's.
    	if (launcher.steelCircleData != null) {
    		this.launcher.resultImageView.setImageWithCircles(this.bitmap, launcher.steelCircleData);
    	} else {
    		this.launcher.resultImageView.setImageBitmap(this.bitmap);
    	}
    	this.launcher.resultImageView.setBlockTopY(this.launcher.resultTitleBar.getHeight());  //设置边界高
    	this.launcher.resultImageView.setBlockBottomY(this.launcher.resultBottomMenu.getY());  //设置边界高

    	// Tags the result layout under key_for_used_bitmap to mark that it now shows a bitmap.
    	this.launcher.resultLayout.setTag(R.id.key_for_used_bitmap, "used_bitmap");

    	Message msg = new Message();
        msg.what = Launcher.MSG_SHOW_RESULT_COUNT;
        // The count is read after the image is set, so it reflects this bitmap.
        msg.arg1 = this.launcher.resultImageView.getSteelCircles();  //获得钢卷总数
    	
        this.launcher.handler.sendMessage(msg);
    }

}
