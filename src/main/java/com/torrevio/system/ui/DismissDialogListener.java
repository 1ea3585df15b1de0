package com.torrevio.system.ui;

import android.content.DialogInterface;

/**
 * Defines a listener on a dialog component to get notified when the user clicks
 * on it.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    DismissDialogListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the dialog when its button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Does the same for every button, since id is ignored.
        dialog.dismiss();
    }
}
