/*
 * While polling is on, this loop waits 500 ms and then posts a new PollTask to the state handler,
 * so each state read runs on that handler's thread.
 */
package com.torrevio.system.print;

class PollThread extends Thread {

    final PrinterManager manager;

    PollThread(PrinterManager printerManager) {
        manager = printerManager;
    }

    public void run() {
        while (!isInterrupted()) {
            if (manager.polling) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so the loop test
                    // would not see it; returning here is what ends the thread.
                    e.printStackTrace();
                    return;
                }
                // 检查打印机状态
                manager.stateHandler.post(new PollTask(this));
            }
        }
    }
}
