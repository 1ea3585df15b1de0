/*
 * Forwards printer results to the registered callback: a what of 1 with a non-null DeviceInfo goes
 * to onResult, and anything else is ignored.
 */
package com.torrevio.system.print;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.e.a.a.DeviceInfo;

class ResultHandler extends Handler {

    final PrinterManager manager;

    ResultHandler(PrinterManager printerManager) {
        manager = printerManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                DeviceInfo data = (DeviceInfo) msg.obj;
                if (data != null) {
                    // If the reference exists but its callback was collected, the result is
                    // dropped without a log; only a never-set reference logs.
                    if (manager.callbackRef != null) {
                        PrinterManager.PrinterCallback callback = manager.callbackRef.get();
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    } else {
                        Log.e("PrintSteelManager", "callback is null");
                    }
                }
                break;
            default:
                break;
        }
    }
}
