package com.torrevio.system;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.AbstractWheel;

import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.view.CameraLayout;
import com.torrevio.system.view.FreehandCropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

	/** A photo taken on the camera page with the wheel's second type is saved as type_date.png and shown on the crop page, then on the thumbnail page. */
	@Test
	public void takePhoto() throws Exception {
		Launcher launcher = GalleryJobTest.open();
		View preview = created(launcher.findViewById(R.id.camera_layout_id));
		((AbstractWheel) launcher.findViewById(R.id.wheelViewSteelType)).c(1).performClick();
		launcher.findViewById(R.id.imgBtnTakePhoto).performClick();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		AppDriver.photo(400, 300, new int[] { 100, 100, 30 }).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		((Camera.PictureCallback) preview).onPictureTaken(jpeg.toByteArray(), Camera.open());
		AppDriver.idleUntil(() -> launcher.findViewById(R.id.common_cut_layout).isShown());
		File[] saved = new File(BitmapUtils.TEMP_DIR).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("2_\\d{8}_\\d{6}\\.png"));
		Bitmap photo = BitmapFactory.decodeFile(saved[0].getPath());
		FreehandCropImageView crop = launcher.findViewById(R.id.common_cut_image);
		assertTrue(((BitmapDrawable) crop.getDrawable()).getBitmap().sameAs(photo));
		launcher.findViewById(R.id.common_cut_back).performClick();
		assertTrue(launcher.findViewById(R.id.thumbnail_preview_handle_layout_take_photo).isShown());
	}

	/** A shot whose bytes give no picture (the host camera's empty array) reports 拍照失败, and the shutter works again, with or without a listener. */
	@Test
	public void failedShot() {
		Launcher launcher = GalleryJobTest.open();
		created(launcher.findViewById(R.id.camera_layout_id));
		launcher.findViewById(R.id.imgBtnTakePhoto).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		CameraLayout bare = new CameraLayout(launcher);
		created(bare);
		bare.findViewById(R.id.imgBtnTakePhoto).performClick();
		assertTrue(bare.findViewById(R.id.imgBtnTakePhoto).isEnabled());
	}

	/** A camera another app holds: the preview and a tap on it are safe, and the shutter reports 拍照失败 and stays usable. */
	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCamera() {
		Launcher launcher = GalleryJobTest.open();
		View preview = created(launcher.findViewById(R.id.camera_layout_id));
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		launcher.findViewById(R.id.imgBtnTakePhoto).performClick();
		assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
		assertTrue(launcher.findViewById(R.id.imgBtnTakePhoto).isEnabled());
	}

	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** The camera page's preview, after the host created its surface and gave its size. */
	private static View created(View cameraLayout) {
		View preview = ((ViewGroup) cameraLayout).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
		}
		return preview;
	}
}
