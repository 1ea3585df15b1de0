package com.torrevio.system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.util.UserSession;
import com.torrevio.system.view.FreehandCropImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

	/** A photo picked in the gallery opens the crop page with it. */
	@Test
	public void pickPhoto() throws Exception {
		Bitmap photo = AppDriver.photo(240, 180, new int[] { 60, 60, 20 });
		FreehandCropImageView crop = pick(photo).findViewById(R.id.common_cut_image);
		assertTrue(((BitmapDrawable) crop.getDrawable()).getBitmap().sameAs(photo));
	}

	/** A gallery opened before the card is mounted shows its empty note; mounted, a touch loads the photos and the note goes. */
	@Test
	public void mountedLater() throws Exception {
		BitmapUtils.saveBitmap(AppDriver.photo(240, 180), BitmapUtils.TEMP_DIR + "2_20240101_120000.png");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Launcher launcher = open();
		launcher.findViewById(R.id.imgBtnSelectPhoto).performClick();
		View empty = launcher.findViewById(R.id.empty_view);
		AppDriver.idleUntil(() -> empty.isShown());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launcher.findViewById(R.id.pictures_scroll_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		ViewGroup column = launcher.findViewById(R.id.first_column);
		AppDriver.idleUntil(() -> column.getChildCount() > 0);
		assertFalse(empty.isShown());
	}

	static Launcher open() {
		AppDriver.startServer();
		UserSession.getInstance().saveUser(AppDriver.context(), "1", "13800000000", "pw");
		LoadPage splash = Robolectric.buildActivity(LoadPage.class).setup().get();
		Intent[] next = new Intent[1];
		AppDriver.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Launcher.class, next[0]).setup().get();
	}

	static Launcher pick(Bitmap photo) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BitmapUtils.saveBitmap(photo, BitmapUtils.TEMP_DIR + "2_20240101_120000.png");
		return pick(open());
	}

	/** From the camera page, the gallery's first photo picked: the crop page shows it. */
	static Launcher pick(Launcher launcher) {
		launcher.findViewById(R.id.imgBtnSelectPhoto).performClick();
		ViewGroup column = launcher.findViewById(R.id.first_column);
		AppDriver.idleUntil(() -> column.getChildCount() > 0);
		column.getChildAt(0).performClick();
		AppDriver.idleUntil(() -> launcher.findViewById(R.id.common_cut_layout).isShown());
		return launcher;
	}
}
