/*
 * Dialog button listener that LoginLauncher.showMessage sets on the confirm button; it only closes
 * the dialog passed to onClick.
 */
package com.torrevio.system;

import android.content.DialogInterface;

/**
 * 关闭提示对话框
 */
class LoginDismissDialogListener implements DialogInterface.OnClickListener{

    final LoginLauncher owner;

    LoginDismissDialogListener(LoginLauncher owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
