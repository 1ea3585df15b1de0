package com.torrevio.system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.TextView;

import com.torrevio.system.view.ZoomImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculateJobTest {

	/** J7: a cropped photo of three discs gives the count 3; J8: a long press adds a marker, one on it removes it. */
	@Test
	public void calculateAndMark() throws Exception {
		Launcher launcher = GalleryJobTest.pick(AppDriver.photo(240, 180, new int[] { 50, 50, 15 },
				new int[] { 120, 90, 15 }, new int[] { 190, 130, 15 }));
		AppDriver.draw(launcher.findViewById(R.id.common_cut_image));
		launcher.findViewById(R.id.imgBtnCalculate).performClick();
		TextView count = launcher.findViewById(R.id.txtResultCount);
		TextView found = launcher.findViewById(R.id.get_count_text_value);
		AppDriver.idleUntil(() -> count.length() > 0);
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
}
