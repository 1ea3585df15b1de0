package com.torrevio.system.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.torrevio.system.AppDriver;
import com.torrevio.system.model.UserProfile;
import com.torrevio.system.print.SteelDatabase;
import com.torrevio.system.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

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

	/** A record loaded by process id saves back into its own row; one whose process has no row yet is added by save, once given a group. */
	@Test
	public void saveAfterLoadFromProcess() {
		Context context = RuntimeEnvironment.getApplication();
		SteelDetailRecord local = new SteelDetailRecord(context, "g1", null, "/sdcard/DCIM/1_a.jpg");
		local.setProcessId("p1");
		local.setAmount(3);
		local.setPreviewBitmap(AppDriver.photo(20, 20));
		local.save();
		UserProfile profile = new UserProfile();
		for (String id : new String[] { "p1", "p2" }) {
			profile.setProcessId(id);
			profile.setPicPath("/files/" + id + ".png");
			profile.setProcessPicPath("/files/" + id + "_save.png");
			SteelDetailRecord record = new SteelDetailRecord(context);
			record.loadFromProcess(profile);
			if (id.equals("p2")) {
				record.setGroup("g2");
			}
			record.setAmount(5);
			record.setPreviewBitmap(AppDriver.photo(20, 20));
			record.save();
		}
		Cursor c = SteelDatabase.getInstance(context).query(SteelDatabase.TABLE_DETAILED, null, null, null, SteelDatabase.COL_PROCESS_ID);
		assertEquals(2, c.getCount());
		while (c.moveToNext()) {
			assertEquals(5, c.getInt(c.getColumnIndex(SteelDatabase.COL_AMOUNT)));
		}
		c.close();
		assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(t -> t.getMessage().contains("Cursor")).count());
	}
}
