/*
 * Forwards device callbacks from the connection to the service's UI handler. A device becomes
 * message 1 carrying its name and address, and the service state is then set to 7; a null device
 * sends message 8 with no object and leaves the state unchanged.
 */
package com.e.a.a.a;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.e.a.a.BluetoothConnection;
import com.e.a.a.DeviceInfo;

class ScanCallbackAdapter implements BluetoothConnection.DeviceListener {
    final BtPrinterService service;

    ScanCallbackAdapter(BtPrinterService btPrinter) {
        service = btPrinter;
    }

    @Override
    public void onDevice(BluetoothDevice info) {

        if (info != null) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.name = info.getName();
            deviceInfo.address = info.getAddress();
            Message cbmsg = new Message();
            cbmsg.what = 1;
            cbmsg.obj = deviceInfo;
            service.uiHandler.sendMessage(cbmsg);
            service.setState(7);
        } else {
            Message cbmsg = new Message();
            cbmsg.what = 8;
            service.uiHandler.sendMessage(cbmsg);
        }

    }
}
