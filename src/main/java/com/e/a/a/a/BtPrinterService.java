/*
 * Drives a printer over a Bluetooth connection, queuing outgoing byte arrays and writing them from
 * a background thread. The print and send methods only append to a synchronized list. The sender
 * thread, started in the constructor, walks that list: it sends a two-byte request when acked is
 * false, waits for acked to turn true, then writes the item and removes it. Connection state is
 * read and set as plain integers on the shared static connection. close interrupts the sender, so
 * queued data is no longer written after it.
 */
package com.e.a.a.a;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.e.a.a.BluetoothConnection;
import com.e.a.a.DeviceInfo;
import com.e.a.a.PrinterApi;
import com.e.a.a.PrinterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BtPrinterService extends PrinterBase implements
        PrinterApi {
    private static final String TAG = "BtService";
    Context context;
    Handler workHandler;
    Handler uiHandler;
    private SendThread sendThread;
    /**
     * Synchronized so send can append from any thread while the sender thread reads and removes
     * items; an item stays queued until it is written.
     */
    private List<byte[]> pendingData = Collections.synchronizedList(new ArrayList<byte[]>());

    /**
     * Static and replaced by each constructor call, so every instance and ConnectThread share the
     * most recently created connection.
     */
    public static BluetoothConnection connection = null;
    public static volatile boolean writing = false;
    /**
     * Only cleared in this class; the sender writes an item only after this reads true during its
     * wait.
     */
    public static volatile boolean acked = false;

    public BtPrinterService(Context _context, Handler _workHndl,
                            Handler _uiHndl) {
        context = _context;
        workHandler = _workHndl;
        uiHandler = _uiHndl;
        connection = new BluetoothConnection(context, workHandler);
        connection.setDeviceListener(new ScanCallbackAdapter(this));
        sendThread = new SendThread();
        sendThread.start();

    }

    @Override
    public boolean open(Context pm) {
        connection.enable();
        return true;
    }

    @Override
    public boolean close(Context pm) {
        connection.disable();
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;

        }
        // Returns false even though the connection was disabled and the sender stopped.
        return false;
    }

    @Override
    public void autoConnect() {
        if (!connection.isEnabled()) {
            connection.enable();
        } else {
            // Reconnection runs on its own thread so autoConnect returns at once; if Bluetooth was
            // off, this call only enables it and attempts no reconnect.
            if (connection.getState() != 7) {
                new ConnectThread(this).start();
            }

        }
    }

    @Override
    public boolean connect(String mac) {
        // A state-7 connection is dropped first, which moves the state to 8 in disconnect; state 2
        // then refuses the request, and state 3 is stopped before connecting to the new address.
        if (connection.getState() == 7) {
            disconnect();
        }
        if (connection.getState() == 2) {
            return false;
        } else {
            if (connection.getState() == 3) {
                connection.stop();
            }
            connection.connect(mac);
            return true;
        }

    }

    @Override
    public boolean stopConnection() {
        connection.stop();
        return true;
    }

    @Override
    public int getState() {
        return connection.getState();
    }

    @Override
    public boolean send(byte[] data) {

        // Queues only; the result reflects the list add, not whether the printer received the
        // data.
        return pendingData.add(data);

    }

    @Override
    public boolean printText(String text) {
        return send(encodeText(text));
    }

    @Override
    public boolean printImage(Bitmap bitmap) {
        return send(encodeBitmap(bitmap));
    }

    @Override
    public boolean printEncoded(String url) {
        return send(encodeString(url));
    }

    private boolean sendBytes(byte[] bytes) {
        connection.write(bytes);
        return true;
    }

    @Override
    public boolean isEnabled() {
        return connection.isEnabled();
    }

    @Override
    public void disconnect() {
        if (BtPrinterService.this.getState() == 7) {
            connection.disconnect();
            // The state is set to 8 here directly, so connect sees a state other than 7 right
            // after calling disconnect.
            connection.setState(8);
        }
    }

    @Override
    public void setState(int i) {
        connection.setState(i);

    }

    @Override
    public List<DeviceInfo> getPairedDevices() {
        List<DeviceInfo> result = new ArrayList<DeviceInfo>();
        for (BluetoothDevice device : connection.getBondedDevices()) {
            DeviceInfo info = new DeviceInfo();
            info.name = device.getName();
            info.address = device.getAddress();
            result.add(info);
        }
        return result;
    }

    private class SendThread extends Thread {

        @Override
        public void run() {

            super.run();
            while (!Thread.currentThread().isInterrupted()) {
                for (int i = 0; i < pendingData.size(); i++) {
                    byte[] data = pendingData.get(i);
                    writing = true;
                    if (!acked) {
                        // Sent only while no acknowledgement is pending, before the wait below
                        // begins.
                        byte[] cmd = new byte[]{0x1b, 0x76};
                        sendBytes(cmd);
                    }
                    // Each pass sleeps 1 ms, so waitedMs counts sleeps; if acked stays false for
                    // 300 passes, the item stays queued and is tried again on a later pass.
                    int waitedMs = 0;
                    // Wait up to about 300 ms for the acknowledgement before sending
                    while (waitedMs < 300) {
                        if (!acked) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // close interrupted the thread: it ends here.
                                writing = false;
                                return;
                            }
                            waitedMs++;
                        } else {
                            acked = false;
                            Log.i(TAG, "Wait state time：" + waitedMs);
                            if (sendBytes(data)) {
                                // Removing at i shifts the next item into i; i steps back so
                                // that item is sent next, in the order it was queued.
                                pendingData.remove(i);
                                i--;
                            }
                            break;
                        }
                    }
                    // Cleared after each attempt, so the next item needs a fresh acknowledgement.
                    acked = false;

                    writing = false;
                }
            }

        }
    }
}
