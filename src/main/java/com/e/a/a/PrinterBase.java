package com.e.a.a;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public abstract class PrinterBase {
	public static boolean bufferFull = false;
	// Bytes of dots per printed line: 48 for 58 mm paper, 72 for 80 mm (8 dots a byte).
	public static int paperWidth = 48;

	public abstract boolean send(byte[] data);

	public void write(byte[] data) {
		send(data);
	}

	public byte[] encodeText(String text) {
		return (text + "\n").getBytes(Charset.forName("GBK"));
	}

	public byte[] encodeBitmap(Bitmap bitmap) {
		int w = paperWidth * 8;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, bitmap.getHeight() * w / bitmap.getWidth(), true);
		// toRasterBytes recycles what it is given; a paper-wide immutable bitmap comes back
		// unscaled, the caller's own, so the encoder gets a copy of it.
		return BitmapEncoder.toRasterBytes(scaled == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : scaled);
	}

	// ESC/POS QR code (GS ( k): module size 6, store the data, print it, then a line feed.
	public byte[] encodeString(String text) {
		byte[] data = text.getBytes(Charset.forName("GBK"));
		int n = data.length + 3;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, 0x06 });
		out.writeBytes(new byte[] { 0x1d, 0x28, 0x6b, (byte) n, (byte) (n >> 8), 0x31, 0x50, 0x30 });
		out.writeBytes(data);
		out.writeBytes(new byte[] { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30, 0x0a });
		return out.toByteArray();
	}
}
