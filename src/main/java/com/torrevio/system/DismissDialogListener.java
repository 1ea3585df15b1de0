/*
 * Dialog button listener that only closes the dialog passed to onClick; it ignores which button
 * was pressed.
 */
package com.torrevio.system;

import android.content.DialogInterface;

/**
 * 关闭提示对话框
 */
class DismissDialogListener implements DialogInterface.OnClickListener{

    final Launcher launcher;

    DismissDialogListener(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
