package com.torrevio.system;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevio.server.ServerStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric, its host, against the server stand-in. Launches
 * LoadPage, follows the activity it opens, prints that screen's visible texts and saves its
 * picture as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ServerStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
		Activity splash = Robolectric.buildActivity(LoadPage.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
			Thread.sleep(25);
		}
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(getMainLooper()).idle();
		View decor = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		printTexts(decor);
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
					+ (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
