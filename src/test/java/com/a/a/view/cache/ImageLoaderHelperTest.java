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

import com.netimage.core.loader.ImageLoader.ImageTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

// J19: ImageLoaderHelper loads an image served over HTTP into a view, once per view and url, and
// answers from its cache at once
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {
	@Test
	public void loadsServedImageIntoView() throws Exception {
		Bitmap served = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		served.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		served.compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/bars.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			ImageLoaderHelper helper = new ImageLoaderHelper(context);
			helper.setErrorResId(android.R.color.black);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bars.png";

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
			server.stop(0);
		}
	}
}
