package com.torrevio.system.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.torrevio.system.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SteelDetailRecordTest {

	/** The local path puts _handle before a single extension, prefixes save_ otherwise, and needs a name; stock types other than 0 and 1 become 2. */
	@Test
	public void localPathAndStockType() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(BitmapUtils.CAMERA_DIR + "IMG_1_handle.jpg",
				new SteelDetailRecord(context, "g", null, "/sdcard/DCIM/IMG_1.jpg").getLocalPath());
		assertEquals(BitmapUtils.CAMERA_DIR + "save_a.b.jpg", new SteelDetailRecord(context, "g", "a.b.jpg").getLocalPath());
		assertEquals(BitmapUtils.CAMERA_DIR + "save_raw", new SteelDetailRecord(context, "g", "raw").getLocalPath());
		SteelDetailRecord record = new SteelDetailRecord(context);
		assertNull(record.getLocalPath());
		assertEquals(2, record.getStockType());
		int[][] stock = { { 0, 0 }, { 1, 1 }, { 3, 2 }, { -1, 2 } };
		for (int[] s : stock) {
			record.setStockType(s[0]);
			assertEquals(s[1], record.getStockType());
		}
	}
}
