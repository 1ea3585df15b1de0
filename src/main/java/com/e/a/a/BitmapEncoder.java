package com.e.a.a;

import android.graphics.Bitmap;

public class BitmapEncoder {

	/**
	 * Returns null for a null bitmap. Otherwise one row per pixel line, each a 4-byte header plus
	 * (W+7)/8 data bytes, padded to a multiple of 24 rows.
	 */
	public static byte[] toRasterBytes(Bitmap bitmap) {
		if(bitmap == null)
			return null;
		int bitColor = 0;
		int W = bitmap.getWidth();
		int H = bitmap.getHeight();
		int[] pixels = new int[W * H];
		bitmap.getPixels(pixels, 0, W, 0, 0, W, H);
		// The caller's bitmap is recycled here and cannot be drawn or read after this call.
		bitmap.recycle();
		byte[] result_bytes = toMonochromeBits(pixels, W, H);
		// Pack the 1-bit values into bytes, most significant bit first
		byte[] intArray = new byte[(W + 7) / 8 * H];

		int j = 0;
		int k = 7;
		for (int i = 0; i < W * H; i++) {

			bitColor += result_bytes[i] << k;
			k--;
			if (k < 0) {
				k = 7;
			}

			// A byte is written after every 8th pixel and at each row's end, so each row starts a
			// new byte and fills (W+7)/8 bytes.
			if (k == 7 || i % W == W - 1) {
				intArray[j++] = (byte) bitColor;
				bitColor = 0;
				k = 7;
			}

		}
		if (k != 7) {
			intArray[j] = (byte) bitColor;
		}

		// Always adds 1 to 24 rows, e.g. H=50 adds 22 (72 rows) and H=48 adds a full 24 (72 rows).
		int supplement = 24 - H % 24;

		//补上不足的行数
		int intarray_new_length = supplement * ((W + 7) / 8);
		// Actively add 0x00
		byte[] intArray_add00 = new byte[intarray_new_length];
		// Combine printer data with additional 0x00
		byte[] intArray_new_2 = new byte[intArray.length + intarray_new_length];
		System.arraycopy(intArray, 0, intArray_new_2, 0, intArray.length);
		System.arraycopy(intArray_add00, 0, intArray_new_2, intArray.length,
				intArray_add00.length);
		// Set header
		int cmd_img_lenght = ((W + 7) / 8);
		// For W=384 each row is 48 data bytes plus the 4-byte header, 52 bytes in all.
		int cmd_length = ((W + 7) / 8 + 4) * (H + supplement);
		byte[] cmd_img_byte = new byte[cmd_length];
		byte[] cmd = { (byte) 0x1f, (byte) 0x10, (byte) (cmd_img_lenght),
				(byte) 0x00 };
		for (int i = 0; i < (H + supplement); i++) {
			System.arraycopy(cmd, 0, cmd_img_byte, i * (cmd_img_lenght + 4), 4);
			System.arraycopy(intArray_new_2, i * cmd_img_lenght, cmd_img_byte,
					i * (cmd_img_lenght + 4) + 4, cmd_img_lenght);
		}

		return cmd_img_byte;
	}

	public static byte[] toMonochromeBits(int[] argb8888data, int imgWidth,
			int imgHeight) {
		// Reduce each ARGB pixel to a single 0/1 value
		byte[] buffer = new byte[imgWidth * imgHeight];

		int half_width = imgWidth / 2;
		for (int i = 0, j = 0; i < imgHeight; i++) {
			for (int m = 0; m < imgWidth; m++) {
				int red = (argb8888data[j] & 0xFF0000) >> 16;
				int grn = (argb8888data[j] & 0xFF00) >> 8;
				int blu = argb8888data[j] & 0xFF;
				int Y = ((66 * red + 129 * grn + 25 * blu + 128) >> 8) + 16;

				int U = ((-38 * red - 74 * grn + 112 * blu + 128) >> 8) + 128;
				int V = ((112 * red - 94 * grn - 18 * blu + 128) >> 8) + 128;

				if (Y < 0) {
					Y = 0;
				} else if (Y > 255) {
					Y = 255;
				}

				// The byte cast turns values above 127 negative, so only Y in 1..127 yields 1
				buffer[j++] = (byte) Y > 0 ? (byte) 0x01 : (byte) 0x00;
			}
		}

		return buffer;
	}
}
