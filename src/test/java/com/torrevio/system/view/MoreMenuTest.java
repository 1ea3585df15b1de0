package com.torrevio.system.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevio.server.ServerStandIn;
import com.torrevio.system.AppDriver;
import com.torrevio.system.Launcher;
import com.torrevio.system.LoginLauncher;
import com.torrevio.system.R;
import com.torrevio.system.ui.AboutUsActivity;
import com.torrevio.system.ui.FeedbackActivity;
import com.torrevio.system.ui.ManualActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

	/** The crop page's more menu opens help, feedback (sent; empty refused), about, and exits to login. */
	@Test
	public void moreMenuItems() throws Exception {
		AppDriver.startServer();
		List<String> mails = new CopyOnWriteArrayList<>();
		Logger.getLogger(ServerStandIn.class.getName()).setFilter(r -> mails.add(r.getMessage()));
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		launcher.onImageLoaded(AppDriver.photo(120, 90), "/sdcard/DCIM/1_more.jpg");
		launcher.findViewById(R.id.common_cut_layout).findViewById(R.id.imgMoreMenu).performClick();
		View menu = shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView();

		menu.findViewById(R.id.layoutHelp).performClick();
		WebView web = open(launcher, ManualActivity.class).findViewById(R.id.webManual);
		assertEquals("file:///android_asset/manual_html/manual.html", shadowOf(web).getLastLoadedUrl());
		launcher.getAssets().open("manual_html/manual.html").close();

		menu.findViewById(R.id.layoutFeedback).performClick();
		Activity feedback = open(launcher, FeedbackActivity.class);
		feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
		assertEquals("请填写意见或反馈", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) feedback.findViewById(R.id.edtFeedback)).setText("计数很准");
		feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
		AppDriver.idleUntil(feedback::isFinishing);
		assertTrue(mails.toString(), mails.contains("mail: 匿名用户\n计数很准"));

		menu.findViewById(R.id.layoutAbout).performClick();
		TextView version = open(launcher, AboutUsActivity.class).findViewById(R.id.txtAboutUsVersionValue);
		assertEquals("1.0", version.getText().toString());

		// the exit item says what it does: back to the login screen, the stored user kept
		ViewGroup exit = menu.findViewById(R.id.layoutExit);
		assertEquals("退出", ((TextView) exit.getChildAt(0)).getText().toString());
		exit.performClick();
		assertEquals(LoginLauncher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	private static Activity open(Activity from, Class<? extends Activity> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
