/*
 * Handles a tap on a list row: it posts MSG_SHOW_PROGRESS, takes the row's SteelDetailRecord and
 * gives it to TaskRunner as an AddItemTask, which sets the preview and signals the detail view.
 */
package com.torrevio.system;

import android.view.View;
import android.widget.AdapterView;

import com.torrevio.system.util.TaskRunner;
import com.torrevio.system.view.SteelDetailRecord;

/**
 * 监听列表点击事件
 * 
 * 
 */
class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final Launcher launcher;

    ItemClickListener(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    /**
     * 点击事件处理入口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 单击列表选项时，触发该方法
        launcher.handler.sendEmptyMessage(Launcher.MSG_SHOW_PROGRESS);

        // The adapter must hold SteelDetailRecord items; any other item type makes this cast throw
        // ClassCastException.
        SteelDetailRecord result = (SteelDetailRecord) parent.getItemAtPosition(position);

        TaskRunner.execute(new AddItemTask(this, result));
    }

}
