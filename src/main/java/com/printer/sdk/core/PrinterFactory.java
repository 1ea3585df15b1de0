package com.printer.sdk.core;

import android.content.Context;
import android.os.Handler;

import com.e.a.a.PrinterApi;
import com.e.a.a.a.BtPrinterService;

public class PrinterFactory {

    /** Type 0 is the Bluetooth printer; there is no other type. */
    public static PrinterApi create(int type, Context context, Handler workHandler, Handler uiHandler) {
        return type == 0 ? new BtPrinterService(context, workHandler, uiHandler) : null;
    }
}
