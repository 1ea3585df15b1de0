/*
 * Click listener that passes the clicked view to the launcher's onSteelPhotoResultButtonClick, so
 * every button using it is handled in Launcher.
 */
package com.torrevio.system;

import android.view.View;

/**
 * 监听照片处理结果事件
 */
class PhotoResultClickListener implements View.OnClickListener {

    final Launcher launcher;

    PhotoResultClickListener(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        launcher.onSteelPhotoResultButtonClick(view);
    }
}
