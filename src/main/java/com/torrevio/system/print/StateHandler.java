/*
 * Delivers MSG_STATUS messages, sent by PollTask on a state change, to the weakly held callback's
 * onStateChanged with the state from arg1.
 */
package com.torrevio.system.print;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class StateHandler extends Handler {

    final PrinterManager manager;

    StateHandler(PrinterManager printerManager) {
        manager = printerManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PrinterManager.MSG_STATUS:
                int state = msg.arg1;
                // A collected callback drops the update silently; the error log covers only a
                // callback that was never set.
                if (manager.callbackRef != null) {
                    PrinterManager.PrinterCallback callback = manager.callbackRef.get();
                    if (callback != null) {
                        callback.onStateChanged(state);
                    }
                } else {
                    Log.e("PrintSteelManager", "callback is null");
                }

                break;

            default:
                break;
        }
    }
}
