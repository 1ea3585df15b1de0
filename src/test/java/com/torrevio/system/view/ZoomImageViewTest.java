package com.torrevio.system.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.torrevio.system.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: the native finder ImgFun counts three drawn discs, and the view circles them in red. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

	private int count = -1;

	@Test
	public void findsAndDrawsThreeDiscs() {
		int[][] discs = { { 60, 60, 25 }, { 160, 120, 35 }, { 250, 50, 20 } };
		Bitmap photo = AppDriver.photo(300, 200, discs);
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication(), null);
		ZoomImageView.ZoomCallback callback = new ZoomImageView.ZoomCallback() {
			public void onCircleCount(int totalCircles) {
				count = totalCircles;
			}

			public void onNeedImage() {
			}
		};
		view.setCallback(callback);
		view.setImageBitmap(photo);
		assertEquals(3, count);
		assertEquals(3, view.getAllSteelCircles().size());

		view.layout(0, 0, 300, 200);
		Bitmap screen = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		for (int[] d : discs) {
			// the red ring lies on the disc's edge; its centre keeps the disc's colour
			assertEquals(Color.RED, screen.getPixel(d[0] + d[2], d[1]));
			assertEquals(Color.RED, screen.getPixel(d[0], d[1] - d[2]));
			assertEquals(Color.DKGRAY, screen.getPixel(d[0], d[1]));
		}
		assertEquals(Color.WHITE, screen.getPixel(5, 195));
	}
}
