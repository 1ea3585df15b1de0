package com.torrevio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.AbstractWheel;

import com.torrevio.system.util.BitmapUtils;
import com.torrevio.system.view.FreehandCropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

	/** J5: a photo taken on the camera page with the wheel's second type is saved as type_date.png and shown on the crop page, then on the thumbnail page. */
	@Test
	public void takePhoto() throws Exception {
		Launcher launcher = GalleryJobTest.open();
		View preview = ((ViewGroup) launcher.findViewById(R.id.camera_layout_id)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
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
}
