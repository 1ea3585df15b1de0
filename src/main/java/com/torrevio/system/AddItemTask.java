/*
 * Runnable that makes the chosen record the steel repository's preview and then posts
 * MSG_SHOW_QUERY_DETAIL to the launcher's handler. It reaches Launcher through the click listener
 * that created it.
 */
package com.torrevio.system;

import com.torrevio.system.view.SteelDetailRecord;

/**
 * 选择菜单后，加载单选内容
 * 
 * 
 */
class AddItemTask implements Runnable {

    private final SteelDetailRecord item;
    final ItemClickListener itemClickListener;

    AddItemTask(ItemClickListener itemClickListener, SteelDetailRecord info) {
    	this.itemClickListener = itemClickListener;
        this.item = info;
    }

    @Override
    public void run() {
        itemClickListener.launcher.steelRepository.setPreviewView(item);
        itemClickListener.launcher.handler.sendEmptyMessage(Launcher.MSG_SHOW_QUERY_DETAIL);
    }

}
