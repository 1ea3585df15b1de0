package com.torrevio.system.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.torrevio.system.Launcher;
import com.torrevio.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

	/** Friend and timeline reach WeChat with their scenes; without WeChat the more menu's share says so. */
	@Test
	public void sharesToWeChat() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.findViewById(R.id.camera_layout_id).findViewById(R.id.imgMoreMenu).performClick();
		shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layoutShare).performClick();
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(launcher.getPackageManager()).installPackage(wechat);
		View menu = new SharePopupWindow(launcher).getContentView();
		int[] buttons = { R.id.btnShareToFriend, R.id.btnShareToTimeline };
		for (int scene = 0; scene <= 1; scene++) {
			menu.findViewById(buttons[scene]).performClick();
			Intent sent = shadowOf(launcher).getNextStartedActivity();
			assertEquals("com.tencent.mm", sent.getPackage());
			assertEquals(scene, sent.getIntExtra("scene", -1));
			assertEquals(launcher.getString(R.string.app_download_url), sent.getStringExtra("webpageUrl"));
			assertEquals(launcher.getString(R.string.app_download_description), sent.getStringExtra("description"));
		}
	}
}
