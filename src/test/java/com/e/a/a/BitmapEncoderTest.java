package com.e.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapEncoderTest {

	/** Rule: each row is a 1f 10 W/8 00 header plus its dots, and 1 to 24 blank rows pad the height past a multiple of 24. */
	@Test
	public void padsRowsToMultipleOf24() {
		assertNull(BitmapEncoder.toRasterBytes(null));
		int[][] heightRows = { { 50, 72 }, { 48, 72 }, { 1, 24 } };
		for (int[] hr : heightRows) {
			Bitmap black = Bitmap.createBitmap(16, hr[0], Bitmap.Config.ARGB_8888);
			black.eraseColor(Color.BLACK);
			byte[] raster = BitmapEncoder.toRasterBytes(black);
			assertEquals(6 * hr[1], raster.length);
			for (int row = 0; row < hr[1]; row++) {
				byte dots = (byte) (row < hr[0] ? 0xff : 0);
				assertArrayEquals("height " + hr[0] + " row " + row, new byte[] { 0x1f, 0x10, 2, 0, dots, dots },
						Arrays.copyOfRange(raster, row * 6, row * 6 + 6));
			}
		}
	}

	/** Rule: light colours (cyan) print blank and dark ones (red) black; a row 10 dots wide fills 2 bytes of its own. */
	@Test
	public void colourRowsOfTenDots() {
		int[] dots = new int[20];
		for (int i = 0; i < dots.length; i++)
			dots[i] = i % 10 < 5 ? Color.CYAN : Color.RED;
		byte[] raster = BitmapEncoder.toRasterBytes(Bitmap.createBitmap(dots, 10, 2, Bitmap.Config.ARGB_8888));
		assertEquals(6 * 24, raster.length);
		for (int row = 0; row < 2; row++)
			assertArrayEquals(new byte[] { 0x1f, 0x10, 2, 0, 0x07, (byte) 0xc0 }, Arrays.copyOfRange(raster, row * 6, row * 6 + 6));
	}
}
