/*
 * Singleton that owns the printer object and the handlers it reports through. The reply and result
 * handlers go to PrinterFactory.create: replies become toasts in ResponseHandler, and results
 * reach the callback via ResultHandler. State changes travel through PollThread, PollTask and
 * StateHandler, which share polling and lastState kept here.
 */
package com.torrevio.system.print;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.e.a.a.DeviceInfo;
import com.e.a.a.PrinterApi;
import com.printer.sdk.core.PrinterFactory;

import java.lang.ref.WeakReference;

/**
 * 打印机管理类（单例模式）
 */
public class PrinterManager {

    private static final String TAG = "PrintSteelManager";
    public static final int MSG_STATUS = 0x1;
    public static final int MSG_CONNECTION = 0x2;
    public static final int MSG_DATA = 0x3;
    public static final int MSG_RESULT = 0x4;
    public static final int MSG_ERROR = 0x5;

    private static PrinterManager instance = null;
    Context context;

    PrinterApi printer = null;

    boolean polling = true;
    int lastState = 0;

    public static PrinterManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrinterManager(context);
        }
        return instance;
    }

    private PrinterManager(Context context) {
        this.context = context;
        // Field initialisers run before the constructor body, so both handlers already exist when
        // passed here.
        printer = PrinterFactory.create(0, this.context, replyHandler, resultHandler);
    }

    WeakReference<PrinterCallback> callbackRef;

    /**
     * A null callback is ignored, and an equal one keeps the existing reference. A different or
     * collected one replaces it. Only a weak reference is held, so the caller must keep its own.
     */
    public void setCallback(PrinterCallback callback) {
        if (callback != null) {
            if (callbackRef == null) {
                callbackRef = new WeakReference<PrinterCallback>(callback);
            } else {
                PrinterCallback tempCallback = callbackRef.get();
                if (tempCallback == null || !tempCallback.equals(callback)) {
                    callbackRef.clear();
                    callbackRef = new WeakReference<PrinterCallback>(callback);
                }
            }
        }
    }

    void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public PrinterApi getPrinter() {
        return printer;
    }

    public interface PrinterCallback {
        public void onStateChanged(int state);

        public void onResult(DeviceInfo info);
    }

    public void stopPolling() {
        this.polling = false;
    }

    /**
     * A Thread may be started only once. A second call throws IllegalThreadStateException, which
     * the empty catch absorbs, so that call just sets polling back to true.
     */
    public void startPolling() {
        try {
            polling = true;
            pollThread.start();
        } catch (Exception ex) {}
    }

    /**
     * Like the other handlers, this binds to the looper of the thread that first calls
     * getInstance.
     */
    Handler stateHandler = new StateHandler(this);

    private Handler replyHandler = new ResponseHandler(this);

    private Handler resultHandler = new ResultHandler(this);

    private Thread pollThread = new PollThread(this);
}
