package com.torrevio.system.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torrevio.system.AppDriver;
import com.torrevio.system.Launcher;
import com.torrevio.system.R;
import com.torrevio.system.print.PrintRecordManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreeListViewTest {

	/** The records tree expands and collapses a recording; a leaf opens its detail in Launcher. */
	@Test
	public void expandCollapseAndOpenLeaf() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		PrintRecordManager records = PrintRecordManager.getInstance(launcher);
		for (int n = 1; n <= 2; n++) {
			records.showRecord(AppDriver.photo(60, 40), "/sdcard/DCIM/1_tree" + n + ".jpg");
			records.getRecordView().setAmount(n + 6);
			records.getRecordView().setPreviewBitmap(AppDriver.photo(60, 40, new int[] { 30, 20, 9 }));
			records.saveAndClose();
		}
		TreeListView tree = new TreeListView(launcher);
		tree.setUp(launcher, records.queryAllRecords(), launcher);
		assertEquals(2, tree.getCount());

		tree.performItemClick(null, 1, 1);
		assertEquals(5, tree.getCount());
		assertTrue(((TreeNode) tree.getItemAtPosition(3)).getText().contains("1_tree2.jpg\t\t\t\t8"));
		tree.performItemClick(null, 1, 1);
		assertEquals(2, tree.getCount());

		tree.performItemClick(null, 1, 1);
		tree.performItemClick(null, 4, 4);
		View detail = launcher.findViewById(R.id.query_handle_detial_layout);
		AppDriver.idleUntil(detail::isShown);
		assertEquals("7", ((TextView) detail.findViewById(R.id.txtSteelAmountValue)).getText().toString());
		assertTrue(detail.findViewById(R.id.imgDetailImage).isShown());
		launcher.onBackPressed();
		assertTrue(launcher.findViewById(R.id.query_handle_layout).isShown());
	}
}
