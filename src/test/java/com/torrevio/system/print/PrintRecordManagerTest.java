/*
 * Checks the tree that PrintRecordManager.queryAllRecords builds from stored print records. An
 * empty store gives only the header. Two recordings are then saved, one with two pictures and one
 * with one, and the tree's id, level and kind sequence is compared in depth-first order. Finally,
 * no Robolectric close-guard error may mention a Cursor.
 */
package com.torrevio.system.print;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrevio.system.AppDriver;
import com.torrevio.system.view.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class PrintRecordManagerTest {

	/** Rule: queryAllRecords numbers the header, recordings, details and detail titles in one run; details sit one level under their recording; every cursor read is closed. */
	@Test
	public void treeIdsAndLevels() throws Exception {
		Context context = AppDriver.context();
		PrintRecordManager records = PrintRecordManager.getInstance(context);
		// With no records the tree is just the header with id 0.
		assertEquals("0/0/0 ", shape(records.queryAllRecords()));
		save(records, "a1", "a2");
		// saveResultData ends the first recording; the 1.1 s sleep puts more than a second between
		// it and the second recording, which starts after reload.
		records.buildRecordView().saveResultData();
		Thread.sleep(1100);
		records.reload();
		save(records, "b1");
		// Ids run from 0 to 7 in one pass; each recording (level 0, kind 1) is followed by its
		// pictures (level 1, kind 1) and then one level-1 row of kind 0.
		assertEquals("0/0/0 1/0/1 2/1/1 3/1/1 4/1/0 5/0/1 6/1/1 7/1/0 ", shape(records.queryAllRecords()));
		assertEquals("no cursor left open", 0, ShadowCloseGuard.getErrors().stream().filter(t -> t.getMessage().contains("Cursor")).count());
	}

	private static void save(PrintRecordManager records, String... names) {
		for (String name : names) {
			// Each picture is shown, given a preview and saved, which closes the record view.
			records.showRecord(AppDriver.photo(20, 20), "/sdcard/DCIM/1_" + name + ".jpg");
			records.getRecordView().setPreviewBitmap(AppDriver.photo(20, 20));
			records.saveAndClose();
		}
	}

	/** id/level/kind of each row, each recording followed by its children. */
	private static String shape(List<TreeNode> nodes) {
		// Depth-first: a node's children are written right after it.
		StringBuilder out = new StringBuilder();
		for (TreeNode node : nodes) {
			out.append(node.getCode() + "/" + node.getLevel() + "/" + node.getKind() + " ");
			out.append(shape(node.getChildren()));
		}
		return out.toString();
	}
}
