/*
 * Handles replies from the printer object. Connection-state messages (what 1) show a toast per
 * state code, and on a successful connect a two-byte command is written to the printer. For
 * received data (what 2), the first byte either updates PrinterBase's buffer flag or shows a
 * status toast; any other first byte is read as text to pick a paper width.
 */
package com.torrevio.system.print;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.e.a.a.PrinterBase;
import com.torrevio.system.R;

class ResponseHandler extends Handler {

    final PrinterManager manager;

    ResponseHandler(PrinterManager printerManager) {
        manager = printerManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 设备状态变化
                // Values of arg1 other than 2, 4, 5 and 6 show nothing.
                switch (msg.arg1) {
                    case 2:
                        Toast.makeText(manager.context, "STATE_CONNECTING", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(manager.context, "LOSE_CONNECT", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(manager.context, "FAILED_CONNECT", Toast.LENGTH_SHORT).show();
                        break;
                    case 6:
                        // Written right after success is reported, through the same printer
                        // instance the manager holds.
                        byte[] b = new byte[] {0x1b, 0x2b};
                        manager.printer.write(b);
                        Toast.makeText(manager.context, "SUCCESS_CONNECT", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case 2:// 接收设备返回的数据
                // obj must be a byte array with at least one byte, and arg1 is taken as the count
                // of valid bytes in it.
                byte[] readBuf = (byte[]) msg.obj;
                Log.i("PrintSteelManager", "readBuf:" + readBuf[0]);

                // Only the first byte is tested and the first match wins. 0x01 is matched just so
                // it stays out of the text branch.
                if (readBuf[0] == 19) {
                    PrinterBase.bufferFull = true;
                    manager.showToast(manager.context.getResources().getString(R.string.str_printer_state) + ":" + manager.context.getResources().getString(R.string.str_printer_bufferfull));
                } else if (readBuf[0] == 17) {
                    PrinterBase.bufferFull = false;
                    manager.showToast(manager.context.getResources().getString(R.string.str_printer_state) + ":" + manager.context.getResources().getString(R.string.str_printer_buffernull));
                } else if (readBuf[0] == 0x08) {
                    manager.showToast(manager.context.getResources().getString(R.string.str_printer_state) + ":" + manager.context.getResources().getString(R.string.str_printer_nopaper));
                } else if (readBuf[0] == 0x01) {
                    // 不做处理
                } else if (readBuf[0] == 0x04) {
                    manager.showToast(manager.context.getResources().getString(R.string.str_printer_state) + ":" + manager.context.getResources().getString(R.string.str_printer_hightemperature));
                } else if (readBuf[0] == 0x02) {
                    manager.showToast(manager.context.getResources().getString(R.string.str_printer_state) + ":" + manager.context.getResources().getString(R.string.str_printer_lowpower));
                } else {
                    // Decodes arg1 bytes with the platform default charset. A reply containing
                    // both codes takes the 800 branch, and one with neither leaves paperWidth
                    // unchanged.
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    if (readMessage.contains("800")) {// 80mm纸张宽度
                        PrinterBase.paperWidth = 72;
                        Toast.makeText(manager.context, "80mm", Toast.LENGTH_SHORT).show();
                    } else if (readMessage.contains("580")) {// 58mm纸张宽度
                        PrinterBase.paperWidth = 48;
                        Toast.makeText(manager.context, "58mm", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
