package com.torrevio.system.view;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torrevio.system.print.SteelDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicPrintEntityTest {

	/** updateAmount stores the sum of its own group's detail amounts in the recording row, 0 with none. */
	@Test
	public void updateAmount() {
		Context context = RuntimeEnvironment.getApplication();
		SteelDatabase db = SteelDatabase.getInstance(context);
		int[] amounts = { 3, 5, 7, 2 };
		for (int i = 0; i < amounts.length; i++) {
			ContentValues values = new ContentValues();
			values.put(SteelDatabase.COL_GROUP, i == 2 ? "g2" : "g1");
			values.put(SteelDatabase.COL_AMOUNT, amounts[i]);
			values.put(SteelDatabase.COL_IMAGE_NAME, i + ".png");
			db.insert(SteelDatabase.TABLE_DETAILED, values);
		}
		PublicPrintEntity group = new PublicPrintEntity(context, "g1");
		group.initNewSteelRecord(0);
		PublicPrintEntity empty = new PublicPrintEntity(context, "g3");
		empty.initNewSteelRecord(4);
		assertEquals(10, group.updateAmount());
		assertEquals(0, empty.updateAmount());
		Cursor c = db.query(SteelDatabase.TABLE_RECORDING, null, null, null, SteelDatabase.COL_RECORD_ID);
		c.moveToFirst();
		assertEquals(10, c.getInt(c.getColumnIndex(SteelDatabase.COL_RECORD_AMOUNT)));
		c.moveToNext();
		assertEquals(0, c.getInt(c.getColumnIndex(SteelDatabase.COL_RECORD_AMOUNT)));
		c.close();
	}
}
