/*
 * Runs the shared connection's reconnect on its own thread, so the caller does not wait.
 */
package com.e.a.a.a;

class ConnectThread extends Thread {
    final BtPrinterService service;

    ConnectThread(BtPrinterService btPrinter) {
        service = btPrinter;
    }

    @Override
    public void run() {
        service.connection.reconnect();
    }
}
