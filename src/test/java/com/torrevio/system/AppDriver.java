package com.torrevio.system;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.torrevio.server.ServerStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the job tests: the server stand-in, the main looper idled while replies arrive, the
 * codes the stand-in 'sends' by its log, and photos with drawn discs. Each test class runs in a
 * JVM of its own (surefire reuseForks=false), so the app's static state starts fresh per class.
 */
public final class AppDriver {

	private static final Pattern CODE = Pattern.compile("code for (\\S+): (\\d+)");

	private static final Map<String, String> codes = new HashMap<String, String>();

	private AppDriver() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static void startServer() {
		Logger log = Logger.getLogger(ServerStandIn.class.getName());
		if (log.getHandlers().length == 0) {
			log.addHandler(new Handler() {
				public void publish(LogRecord record) {
					Matcher m = CODE.matcher(record.getMessage());
					if (m.find()) {
						synchronized (codes) {
							codes.put(m.group(1), m.group(2));
						}
					}
				}

				public void flush() {
				}

				public void close() {
				}
			});
		}
		ServerStandIn.start(context().getString(R.string.server_url));
	}

	/** The last code the stand-in 'sent' to the phone, as the user reads it from the SMS. */
	public static String codeFor(String phone) {
		synchronized (codes) {
			return codes.get(phone);
		}
	}

	/** Idles the main looper, with short sleeps while background tasks and replies arrive. */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 400; i++) {
			shadowOf(getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/** Draws a laid-out view, as the screen would: views that read their drawn size, or animate once drawn, need it. */
	public static void draw(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A photo of dark discs {x, y, r} on white, as the camera or the gallery would give it. */
	public static Bitmap photo(int width, int height, int[]... discs) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		for (int[] d : discs) {
			canvas.drawCircle(d[0], d[1], d[2], paint);
		}
		return bitmap;
	}
}
