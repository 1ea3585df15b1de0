/*
 * Runs PrinterManager and its PrinterApi against a fake printer thread on the streams of
 * Robolectric's Bluetooth socket. The test connects to the one bonded device and waits for the
 * paper width and a state callback. It then checks that items wait for an answered status query,
 * go out in queue order as text, raster and encoded bytes, and that closing ends the send thread.
 * The fake writes into received and counts unanswered queries in queries, the test thread reads
 * both through indexOf and waitFor, and acking switches the fake between answering and ignoring.
 */
package com.torrevio.system.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.e.a.a.BitmapEncoder;
import com.e.a.a.DeviceInfo;
import com.e.a.a.PrinterApi;
import com.e.a.a.PrinterBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Connect to the bonded printer and print through it, under Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {

    /**
     * Every byte the app sent; written by the printer thread and read by the test, both under its
     * own lock.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * Volatile because the test sets it and the printer thread reads it.
     */
    private volatile boolean acking = true;
    /**
     * Incremented only by the printer thread; the test takes snapshots to wait for a new query.
     */
    private volatile int queries;
    private final List<Integer> states = new ArrayList<>();
    private DeviceInfo found;

    @Test
    public void connectsAndPrints() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // One bonded device, so getPairedDevices().get(0) below returns it.
        shadowOf(adapter).setBondedDevices(Set.of(device));
        // Robolectric hands every device one socket; its streams stand for the printer.
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        startPrinter(socket.getOutputStreamSink(), socket.getInputStreamFeeder());

        PrinterManager manager = PrinterManager.getInstance(context);
        PrinterManager.PrinterCallback callback = new PrinterManager.PrinterCallback() {
            public void onStateChanged(int state) { states.add(state); }
            public void onResult(DeviceInfo info) { found = info; }
        };
        // The callback is set before polling starts, so every state reported afterwards lands in
        // states and found.
        manager.setCallback(callback);
        manager.startPolling();
        PrinterApi printer = manager.getPrinter();
        assertTrue(printer.connect(printer.getPairedDevices().get(0).address));
        // The paper width set by the connection must read 72 and state 7 must have been reported.
        waitFor(() -> PrinterBase.paperWidth == 72 && states.contains(7));
        assertEquals("00:11:22:33:44:55", found.address);

        Bitmap image = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        // Already paper-wide (72 × 8 dots) and immutable: printed unscaled, and still the caller's.
        Bitmap wide = Bitmap.createBitmap(576, 24, Bitmap.Config.ARGB_8888);
        new Canvas(wide).drawRect(0, 0, 288, 24, new Paint());
        wide = wide.copy(Bitmap.Config.ARGB_8888, false);
        // Expected bytes of each item in print order; the 8×2 image is scaled 72 times to 576×144,
        // the full paper width, while wide is encoded as it is.
        byte[][] items = { "钢筋 12\n".getBytes(Charset.forName("GBK")), "钢筋 16\n".getBytes(Charset.forName("GBK")),
                BitmapEncoder.toRasterBytes(Bitmap.createScaledBitmap(image, 576, 144, true)),
                BitmapEncoder.toRasterBytes(wide.copy(Bitmap.Config.ARGB_8888, false)),
                ((PrinterBase) printer).encodeString("http://localhost/1"), ((PrinterBase) printer).encodeString("http://localhost/2") };

        // Nothing is written until the printer answers the status query.
        acking = false;
        printer.printText("钢筋 12");
        // 700 ms gives the manager time to try sending; the first item must still be absent.
        Thread.sleep(700);
        assertEquals(-1, indexOf(items[0]));
        // Right after a new status query, the rest is queued, then answered: all print in the order queued.
        int asked = queries;
        waitFor(() -> queries > asked);
        printer.printText("钢筋 16");
        printer.printImage(image);
        printer.printImage(wide);
        printer.printEncoded("http://localhost/1");
        printer.printEncoded("http://localhost/2");
        acking = true;
        // One 0x01 answers the pending query and releases the queue; acking is already true, so
        // the fake answers later queries itself.
        socket.getInputStreamFeeder().write(0x01);
        socket.getInputStreamFeeder().flush();
        waitFor(() -> Arrays.stream(items).allMatch(item -> indexOf(item) >= 0));
        // Each item must appear after the one queued before it.
        for (int i = 1; i < items.length; i++) {
            assertTrue("item " + i, indexOf(items[i - 1]) < indexOf(items[i]));
        }
        // wide belongs to the test and must not be recycled by printing.
        assertFalse(wide.isRecycled());

        socket.getInputStreamFeeder().write(0x13);
        socket.getInputStreamFeeder().flush();
        // The fake is fed 0x13, and PrinterBase.bufferFull must then become true.
        waitFor(() -> PrinterBase.bufferFull);

        // After close, an unanswered item no longer sends status queries: the send thread has ended.
        acking = false;
        printer.printText("钢筋 20");
        int pending = queries;
        // A new unanswered query shows that the send thread is still running before close.
        waitFor(() -> queries > pending);
        printer.close(context);
        Thread.sleep(100);
        // After 100 ms for close to settle, the count must stay the same for a full second.
        int closed = queries;
        Thread.sleep(1000);
        assertEquals(closed, queries);
    }

    /** The printer: keeps what it gets, answers ESC v (status) with 0x01 while acking (else counts it) and ESC + with "800". */
    private void startPrinter(InputStream fromApp, OutputStream toApp) {
        Thread printer = new Thread(() -> {
            try {
                // last keeps the previous byte, so each two-byte command is seen on its second
                // byte.
                for (int last = 0, b; (b = fromApp.read()) != -1; last = b) {
                    synchronized (received) {
                        received.write(b);
                    }
                    if (last == 0x1b && b == 0x76 && acking) {
                        toApp.write(0x01);
                    } else if (last == 0x1b && b == 0x76) {
                        // Unanswered queries are only counted; the app gets no reply.
                        queries++;
                    } else if (last == 0x1b && b == 0x2b) {
                        toApp.write("800".getBytes());
                    }
                    toApp.flush(); // wakes the reader at once

                }
            } catch (IOException e) {
                // A failed read or write ends the thread.
                throw new RuntimeException(e);
            }
        });
        // A daemon thread does not keep the JVM alive after the test, even while it is blocked in
        // read.
        printer.setDaemon(true);
        printer.start();
    }

    /**
     * ISO_8859_1 maps each byte to exactly one char, so String.indexOf finds the byte sequence; -1
     * means it was not sent.
     */
    private int indexOf(byte[] bytes) {
        synchronized (received) {
            return received.toString(StandardCharsets.ISO_8859_1)
                    .indexOf(new String(bytes, StandardCharsets.ISO_8859_1));
        }
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 s; each round idles the main looper so callbacks posted
     * there run before the check.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
