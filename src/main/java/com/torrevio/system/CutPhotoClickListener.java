/*
 * Click listener that hands the clicked view to the launcher's onHandleCutSteelPhotoButtonClick,
 * so the cropping logic stays in Launcher.
 */
package com.torrevio.system;

import android.view.View;

/**
 * 照片裁剪
 */
class CutPhotoClickListener implements View.OnClickListener {

    final Launcher launcher;

    CutPhotoClickListener(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        launcher.onHandleCutSteelPhotoButtonClick(view);
    }
}
