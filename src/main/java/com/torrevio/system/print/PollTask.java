/*
 * Runs on the state handler's thread, reading the printer state and, only when it differs from
 * lastState, recording it and sending MSG_STATUS with the state in arg1.
 */
package com.torrevio.system.print;

import android.os.Message;

class PollTask implements Runnable {

    final PollThread pollThread;

    PollTask(PollThread poll) {
        pollThread = poll;
    }

    public void run() {
        if (pollThread.manager.printer != null) {
            int state = pollThread.manager.printer.getState();
            if (state != pollThread.manager.lastState) {
                pollThread.manager.lastState = state;
                Message message = new Message();
                message.what = PrinterManager.MSG_STATUS;
                message.arg1 = state;
                pollThread.manager.stateHandler.sendMessage(message);
            }
        }
    }
}
