/*
 * Polls a PicturesScrollView's scroll position every 5 ms until two reads match. When the view
 * then rests at the bottom with no load in progress, it loads the next page, and in every resting
 * case it refreshes the images. The handler relies on static fields of PicturesScrollView, and
 * msg.obj must be that view.
 */
package com.torrevio.system.view;

import android.os.Handler;
import android.os.Message;

/**
 * 处理滑动事件的handler，滚动停止后再加载图片
 */
class ScrollHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		PicturesScrollView scroller = (PicturesScrollView) msg.obj;
		int scroll = scroller.getScrollY();
		// 滚动位置仍在变化则稍后再检查
		if (scroll - PicturesScrollView.lastScrollY != 0) {
			PicturesScrollView.lastScrollY = scroll;
			Message recheck = new Message();
			recheck.obj = scroller;
			PicturesScrollView.messageHandler.sendMessageDelayed(recheck, 5);
		} else {
			if (scroll + PicturesScrollView.viewportHeight >= PicturesScrollView.contentView
					.getHeight()
					&& PicturesScrollView.loadingTasks.isEmpty()) {
				scroller.loadNextPage();
			}
			scroller.refreshImages();
		}
	}
}
