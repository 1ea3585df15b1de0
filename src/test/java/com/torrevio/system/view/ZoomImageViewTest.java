package com.torrevio.system.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torrevio.system.AppDriver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native finder ImgFun counts three drawn discs, and the view circles them in red; zoom and drag. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

	private static final int[][] DISCS = { { 60, 60, 25 }, { 160, 120, 35 }, { 250, 50, 20 } };

	private int count = -1;

	private final ZoomImageView.ZoomCallback callback = new ZoomImageView.ZoomCallback() {
		public void onCircleCount(int totalCircles) {
			count = totalCircles;
		}

		public void onNeedImage() {
		}
	};

	@Test
	public void findsAndDrawsThreeDiscs() {
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication(), null);
		view.setCallback(callback);
		view.setImageBitmap(AppDriver.photo(300, 200, DISCS));
		assertEquals(3, count);
		assertEquals(3, view.getAllSteelCircles().size());

		view.layout(0, 0, 300, 200);
		Bitmap screen = draw(view);
		for (int[] d : DISCS) {
			// the red ring lies on the disc's edge; its centre keeps the disc's colour
			assertEquals(Color.RED, screen.getPixel(d[0] + d[2], d[1]));
			assertEquals(Color.RED, screen.getPixel(d[0], d[1] - d[2]));
			assertEquals(Color.DKGRAY, screen.getPixel(d[0], d[1]));
		}
		assertEquals(Color.WHITE, screen.getPixel(5, 195));
	}

	/** A tap adds no marker; one added and removed by long press after a pinch, or a redraw after a drag, leaves the picture where it was. */
	@Test
	public void toggleAndRedrawKeepTheZoomedPicture() {
		ZoomImageView view = zoomed();
		Bitmap pinched = draw(view);
		// a tap is no long press
		touch(view, MotionEvent.ACTION_DOWN, 75, 145);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
		touch(view, MotionEvent.ACTION_UP, 75, 145);
		assertEquals(3, count);
		for (int i = 0; i < 2; i++) {
			touch(view, MotionEvent.ACTION_DOWN, 75, 145);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ZoomImageView.LONG_PRESS_DELAY_MS));
			touch(view, MotionEvent.ACTION_UP, 75, 145);
			assertEquals(i == 0 ? 4 : 3, count);
			assertEquals(i == 1, pinched.sameAs(draw(view)));
		}
		drag(view);
		Bitmap dragged = draw(view);
		assertFalse(pinched.sameAs(dragged));
		assertTrue(dragged.sameAs(draw(view)));
	}

	/** A new picture after a zoom, with the server's circles or the finder's, is drawn fitted, and stays so under a drag that has no room. */
	@Test
	public void newPictureAfterZoomIsFitted() {
		for (int i = 0; i < 2; i++) {
			ZoomImageView view = zoomed();
			draw(view);
			Bitmap photo = AppDriver.photo(600, 400, new int[] { 300, 200, 60 });
			if (i == 0) {
				view.setImageWithCircles(photo, new int[] { 300, 200, 60 });
			} else {
				view.setImageBitmap(photo);
			}
			Bitmap fitted = draw(view);
			assertEquals(Color.DKGRAY, fitted.getPixel(150, 100));
			assertEquals(Color.RED, fitted.getPixel(180, 100));
			assertEquals(Color.WHITE, fitted.getPixel(295, 5));
			drag(view);
			assertTrue(fitted.sameAs(draw(view)));
		}
	}

	/** A 4:3 photo in the 3:2 view is fitted by its height: all of it shows, with empty bands at the sides. */
	@Test
	public void tallerPhotoFitsByHeight() {
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication(), null);
		view.setImageBitmap(AppDriver.photo(600, 450));
		view.layout(0, 0, 300, 200);
		Bitmap screen = draw(view);
		assertEquals(Color.TRANSPARENT, screen.getPixel(5, 100));
		assertEquals(Color.WHITE, screen.getPixel(150, 1));
		assertEquals(Color.WHITE, screen.getPixel(150, 198));
	}

	/** The three discs fitted in a 300x200 view, then pinched open by half around the centre. */
	private ZoomImageView zoomed() {
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication(), null);
		view.setCallback(callback);
		view.setImageBitmap(AppDriver.photo(300, 200, DISCS));
		view.layout(0, 0, 300, 200);
		draw(view);
		touch(view, MotionEvent.ACTION_DOWN, 120, 100);
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 100, 180, 100);
		touch(view, MotionEvent.ACTION_MOVE, 105, 100, 195, 100);
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 105, 100, 195, 100);
		touch(view, MotionEvent.ACTION_UP, 105, 100);
		return view;
	}

	/** One finger moved 20 px left and 10 px up, in two steps. */
	private static void drag(ZoomImageView view) {
		touch(view, MotionEvent.ACTION_DOWN, 150, 100);
		touch(view, MotionEvent.ACTION_MOVE, 140, 95);
		touch(view, MotionEvent.ACTION_MOVE, 130, 90);
		touch(view, MotionEvent.ACTION_UP, 130, 90);
	}

	private static Bitmap draw(ZoomImageView view) {
		Bitmap screen = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	/** A touch event with one pointer a pair of coordinates. */
	private static void touch(ZoomImageView view, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
