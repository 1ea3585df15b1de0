/*
 * Tests ServerApi's session cookie on plain header maps, and the error path of a real request. The
 * cookie test follows UserSession.sessionId through storing, attaching and clearing. The error
 * test points the static serverUrl at a closed port by reflection, then waits for the login error
 * callback and checks that the progress dialog was dismissed.
 */
package com.torrevio.system.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.android.volley.VolleyError;
import com.torrevio.system.AppDriver;
import com.torrevio.system.api.callback.PairCallback;
import com.torrevio.system.util.UserSession;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

	private VolleyError error;

	/** Only a JSESSIONID Set-Cookie is stored; requests then carry it before any other cookie, and nothing before or once the server clears it. */
	@Test
	public void sessionCookie() {
		Map<String, String> headers = new HashMap<String, String>();
		ServerApi.attachSessionCookie(headers);
		// Before any JSESSIONID is stored, nothing is added.
		assertTrue(headers.isEmpty());
		ServerApi.storeSessionCookie(Map.of("Set-Cookie", "JSESSIONID=ab12; Path=/pic"));
		// Neither another cookie nor a reply with no Set-Cookie changes the stored id.
		ServerApi.storeSessionCookie(Map.of("Set-Cookie", "lang=en; Path=/"));
		ServerApi.storeSessionCookie(Map.of());
		assertEquals("ab12", UserSession.sessionId);
		ServerApi.attachSessionCookie(headers);
		assertEquals("JSESSIONID=ab12", headers.get("Cookie"));
		headers.put("Cookie", "lang=en");
		ServerApi.attachSessionCookie(headers);
		// The session cookie goes in front of an existing Cookie header, joined by "; ".
		assertEquals("JSESSIONID=ab12; lang=en", headers.get("Cookie"));
		// An empty JSESSIONID value clears the stored id, so nothing is attached afterwards.
		ServerApi.storeSessionCookie(Map.of("Set-Cookie", "JSESSIONID=; Path=/pic"));
		headers.clear();
		ServerApi.attachSessionCookie(headers);
		assertTrue(headers.isEmpty());
	}

	/** A call to a port where nothing listens closes the progress dialog and reaches the error callback. */
	@Test
	public void deadPortReachesErrorCallback() throws Exception {
		ServerApi api = new ServerApi(Robolectric.buildActivity(Activity.class).setup().get());
		Field url = ServerApi.class.getDeclaredField("serverUrl");
		url.setAccessible(true);
		try (ServerSocket free = new ServerSocket(0)) {
			// serverUrl is static, hence the null receiver; the port is taken from a socket that
			// closes before the call, so nothing listens on it.
			url.set(null, "http://localhost:" + free.getLocalPort());
		}
		api.login("13800000009", "secret9", new PairCallback() {
			public void onResult(boolean result, String message, String userId) {
			}

			public void onLoginError(VolleyError ex) {
				error = ex;
			}
		});
		// The dialog is showing as soon as login is called, before any reply.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AppDriver.idleUntil(() -> error != null);
		assertFalse(progress.isShowing());
	}
}
