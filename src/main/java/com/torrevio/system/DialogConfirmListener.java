/*
 * Dialog button listener whose click calls showPhotoThumbnail on the Launcher that the owning
 * ResultHandler exposes through its launcher field.
 */
package com.torrevio.system;

import android.content.DialogInterface;

class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {

    final Launcher.ResultHandler dialogOwner;

    DialogConfirmListener(Launcher.ResultHandler dialogOwner) {
        super();
        this.dialogOwner = dialogOwner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogOwner.launcher.showPhotoThumbnail();
    }

}
