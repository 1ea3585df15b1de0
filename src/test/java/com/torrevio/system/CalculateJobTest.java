package com.torrevio.system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.view.ZoomImageView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculateJobTest {

	/** A cropped photo of three discs gives the count 3; a long press adds a marker, one on it removes it. */
	@Test
	public void calculateAndMark() throws Exception {
		Launcher launcher = counted();
		TextView count = launcher.findViewById(R.id.txtResultCount);
		TextView found = launcher.findViewById(R.id.get_count_text_value);
		assertEquals("3/3", count.getText() + "/" + found.getText());
		ZoomImageView result = launcher.findViewById(R.id.result_image);
		AppDriver.draw(result);
		for (String expected : new String[] { "4/4", "3/3" }) {
			result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 250, 0));
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ZoomImageView.LONG_PRESS_DELAY_MS));
			result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 250, 0));
			shadowOf(getMainLooper()).idle();
			assertEquals(expected, count.getText() + "/" + found.getText());
		}
	}

	/** Without the upload: after a server count of 3, 直接计算 on a photo of seven discs rings and counts its own seven. */
	@Test
	public void calculateDirectly() throws Exception {
		Launcher launcher = pickAfterUpload();
		launcher.findViewById(R.id.common_cut_back).performClick();
		launcher.findViewById(R.id.handle_photo_directly_handle_photo).performClick();
		AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("7", ((TextView) launcher.findViewById(R.id.txtResultCount)).getText().toString());
		Bitmap shown = ((ZoomImageView) launcher.findViewById(R.id.result_image)).getSourceBitmap();
		for (int[] d : SEVEN) {
			assertEquals(Color.RED, shown.getPixel(d[0] + d[2], d[1]));
		}
	}

	/** The crop preview's 计算 after a server count of 3 counts the crop of seven discs itself. */
	@Test
	public void calculateCropPreview() throws Exception {
		Launcher launcher = pickAfterUpload();
		AppDriver.draw(launcher.findViewById(R.id.common_cut_image));
		launcher.findViewById(R.id.common_cut_handle).performClick();
		launcher.findViewById(R.id.handle_photo_cut_handle).performClick();
		AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("7", ((TextView) launcher.findViewById(R.id.txtResultCount)).getText().toString());
	}

	private static final int[][] SEVEN = { { 40, 50, 15 }, { 110, 50, 15 }, { 180, 50, 15 }, { 250, 50, 15 },
			{ 60, 140, 15 }, { 150, 140, 15 }, { 240, 140, 15 } };

	/** A picked photo of three discs, cropped and counted by the server (计算). */
	private static Launcher counted() throws Exception {
		Launcher launcher = GalleryJobTest.pick(AppDriver.photo(240, 180, new int[] { 50, 50, 15 },
				new int[] { 120, 90, 15 }, new int[] { 190, 130, 15 }));
		AppDriver.draw(launcher.findViewById(R.id.common_cut_image));
		launcher.findViewById(R.id.imgBtnCalculate).performClick();
		// Until the reply, the count shown may be the last test's: Launcher's page and the circles are static.
		AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return launcher;
	}

	/** After {@link #counted()} gives 3, a photo of seven discs picked, on the crop page. */
	private static Launcher pickAfterUpload() throws Exception {
		Launcher launcher = counted();
		assertEquals("3", ((TextView) launcher.findViewById(R.id.txtResultCount)).getText().toString());
		new File(BitmapUtils.TEMP_DIR + "2_20240101_120000.png").delete();
		BitmapUtils.saveBitmap(AppDriver.photo(300, 200, SEVEN), BitmapUtils.TEMP_DIR + "2_20240101_120001.png");
		launcher.findViewById(R.id.imgBtnDiscard).performClick();
		return GalleryJobTest.pick(launcher);
	}
}
