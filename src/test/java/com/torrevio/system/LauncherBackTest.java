package com.torrevio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherBackTest {

	private Integer exitStatus;

	/** Back from the gallery and the query page returns to the camera; two backs there exit. */
	@Test
	@SuppressWarnings("removal")
	public void backNavigation() {
		AppDriver.startServer();
		Activity splash = Robolectric.buildActivity(LoadPage.class).setup().get();
		AppDriver.idleUntil(splash::isFinishing);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		View camera = launcher.findViewById(R.id.camera_layout_id);

		camera.findViewById(R.id.imgBtnSelectPhoto).performClick();
		assertTrue(launcher.findViewById(R.id.pictures_scroll_view).isShown());
		launcher.onBackPressed();
		assertNull(launcher.findViewById(R.id.pictures_scroll_view));
		assertTrue(camera.isShown());

		camera.findViewById(R.id.imgBtnQueryRecord).performClick();
		assertTrue(launcher.findViewById(R.id.query_handle_layout).isShown());
		launcher.onBackPressed();
		assertTrue(camera.isShown());

		launcher.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(launcher.isFinishing());
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit refused");
			}
		});
		try {
			launcher.onBackPressed();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals(Integer.valueOf(0), exitStatus);
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(launcher.isFinishing());
	}
}
