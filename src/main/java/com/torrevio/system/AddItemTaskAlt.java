/*
 * Same work as AddItemTask, but it holds the Launcher directly. The message is sent only after
 * setPreviewView returns, so the handler always runs after the preview is set.
 */
package com.torrevio.system;

import com.torrevio.system.view.SteelDetailRecord;

/**
 * 选择菜单后，加载单选内容
 * 
 * 
 */
class AddItemTaskAlt implements Runnable{
    private final SteelDetailRecord item;
    final Launcher launcher;
	
    AddItemTaskAlt(Launcher launcher, SteelDetailRecord info) {
    	this.launcher = launcher;
        this.item = info;
    }

    @Override
    public void run() {
    	launcher.steelRepository.setPreviewView(this.item);
    	launcher.handler.sendEmptyMessage(Launcher.MSG_SHOW_QUERY_DETAIL);
    }
}
