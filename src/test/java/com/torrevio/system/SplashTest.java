/*
 * Checks the splash screen LoadPage: it stores the material types the test server sends in
 * UserSession, then starts LoginLauncher or Launcher and finishes. next builds a new LoadPage on
 * each call and idles until it starts an activity, so one test sees both branches once a user is
 * saved between the two calls. A failed types reply is handed straight to ResponseHandler to show
 * that the splash still moves on.
 */
package com.torrevio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torrevio.system.api.ResponseHandler;
import com.torrevio.system.util.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** The splash stores the server's types, then opens login on a fresh install and Launcher for a saved user. */
	@Test
	public void opensLoginOrLauncher() {
		// The server has to be running before the first splash so its types request is answered.
		AppDriver.startServer();
		assertEquals(LoginLauncher.class.getName(), next());
		assertEquals("钢筋", UserSession.getInstance().findTypeNameById("2"));
		// With a saved user, the next splash opens Launcher instead of login.
		UserSession.getInstance().saveUser(AppDriver.context(), "7", "13800000001", "secret1");
		assertEquals(Launcher.class.getName(), next());
	}

	/** A failed types reply, which carries no list, still opens the next screen. */
	@Test
	public void failedTypesReplyMovesOn() throws Exception {
		LoadPage splash = Robolectric.buildActivity(LoadPage.class).setup().get();
		ResponseHandler.handleMaterialTypesResponse(new JSONObject("{\"success\":false,\"message\":\"失败\"}"), splash);
		assertEquals(LoginLauncher.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	private static String next() {
		LoadPage splash = Robolectric.buildActivity(LoadPage.class).setup().get();
		// The next screen starts only after the types reply, so the wait idles until an activity
		// is queued.
		AppDriver.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}
}
