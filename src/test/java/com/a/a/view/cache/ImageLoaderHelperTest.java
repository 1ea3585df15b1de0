package com.a.a.view.cache;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.netimage.core.loader.ImageLoader.ImageTask;
import com.torrevio.system.AppDriver;
import com.torrevio.system.R;
import com.torrevio.system.api.ServerApi;
import com.torrevio.system.api.callback.UploadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

// ImageLoaderHelper loads the server stand-in's image into a view, once per view and url, and
// answers from its cache at once
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {
	@Test
	public void loadsServedImageIntoView() throws Exception {
		Bitmap served = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		served.eraseColor(Color.RED);
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), "bars.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			served.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppDriver.startServer();
		String[] path = new String[1];
		new ServerApi(context).processImage(false, "1", "2", file, new UploadCallback() {
			public void onResult(boolean success, String message, String id, String netPath, int[] result) {
				path[0] = netPath;
			}

			public void onProcessImageError(VolleyError error) {
			}
		});
		AppDriver.idleUntil(() -> path[0] != null);
		try {
			ImageLoaderHelper helper = new ImageLoaderHelper(context);
			helper.setErrorResId(android.R.color.black);
			String url = context.getString(R.string.server_url) + path[0];

			ImageView view = new ImageView(context);
			ImageTask task = helper.load(view, url);
			for (int i = 0; i < 200 && task.getBitmap() == null; i++) {
				Thread.sleep(50);
				shadowOf(getMainLooper()).idle();
			}
			Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
			assertEquals(40, shown.getWidth());
			assertEquals(Color.RED, shown.getPixel(20, 15));
			assertSame(task, helper.load(view, url));

			// Cached: shown before the main looper runs
			ImageView other = new ImageView(context);
			assertSame(shown, helper.load(other, url).getBitmap());
			assertSame(shown, ((BitmapDrawable) other.getDrawable()).getBitmap());

			assertNull(helper.load(other, ""));
			assertEquals(Color.BLACK, ((ColorDrawable) other.getDrawable()).getColor());
		} finally {
			ImageLoaderHelper.release();
		}
	}
}
