package com.torrevio.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.torrevio.system.util.UserSession;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginLauncherTest {

	private LoginLauncher login;

	@Before
	public void start() {
		AppDriver.startServer();
		login = Robolectric.buildActivity(LoginLauncher.class).setup().get();
	}

	/** An empty phone shows its message; a registered user logs in, is saved with the session, and Launcher opens. */
	@Test
	public void logIn() throws Exception {
		String userId = addUser("13800000002", "secret2");
		click(R.id.btnLoginMainConfirm);
		assertEquals(login.getString(R.string.login_common_phone_empty_text), message());
		type(R.id.edtLoginMainPhone, "13800000002");
		type(R.id.edtLoginMainPassword, "secret2");
		click(R.id.btnLoginMainConfirm);
		AppDriver.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(Launcher.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(userId, UserSession.getInstance().readSavedUserId(login));
		assertNotNull(UserSession.sessionId);
	}

	/** Register: send code shows the countdown, the code is checked, the user is registered. */
	@Test
	public void register() throws Exception {
		click(R.id.txtLoginMainRegister);
		type(R.id.edtLoginRegisterPhone, "13800000003");
		TextView send = login.findViewById(R.id.txtLoginRegisterSendCode);
		send.performClick();
		AppDriver.idleUntil(() -> send.getText().toString().matches("\\(\\d+\\)重发验证码"));
		assertFalse(send.isClickable());
		type(R.id.edtLoginRegisterCode, AppDriver.codeFor("13800000003"));
		type(R.id.edtLoginRegisterPassword, "secret3");
		click(R.id.btnLoginRegisterConfirm);
		AppDriver.idleUntil(() -> message() != null);
		assertEquals(login.getString(R.string.login_register_success_text), message());
		assertEquals(View.VISIBLE, login.findViewById(R.id.layoutLoginMain).getVisibility());
		assertTrue(post("/pic/user/login", "telephone", "13800000003", "password", "secret3").getBoolean("success"));
	}

	/** Reset password: code sent and checked, two different new passwords refused, then the new one set. */
	@Test
	public void resetPassword() throws Exception {
		addUser("13800000004", "secret4");
		click(R.id.txtLoginMainForget);
		type(R.id.edtLoginForgetPhone, "13800000004");
		TextView send = login.findViewById(R.id.txtLoginForgetSendCode);
		send.performClick();
		AppDriver.idleUntil(() -> send.getText().toString().startsWith("("));
		type(R.id.edtLoginForgetCode, AppDriver.codeFor("13800000004"));
		click(R.id.btnLoginForgetNext);
		AppDriver.idleUntil(() -> login.findViewById(R.id.layoutLoginForgetNext).getVisibility() == View.VISIBLE);
		type(R.id.edtLoginForgetNewPassword, "newpass4");
		type(R.id.edtLoginForgetConfirmPassword, "newpass5");
		click(R.id.btnLoginForgetConfirm);
		assertEquals(login.getString(R.string.login_forget_password_not_equal_text), message());
		type(R.id.edtLoginForgetConfirmPassword, "newpass4");
		click(R.id.btnLoginForgetConfirm);
		AppDriver.idleUntil(() -> message() != null);
		assertEquals(login.getString(R.string.login_forget_success_text), message());
		assertEquals(View.VISIBLE, login.findViewById(R.id.layoutLoginMain).getVisibility());
		assertTrue(post("/pic/user/login", "telephone", "13800000004", "password", "newpass4").getBoolean("success"));
	}

	private void click(int id) {
		login.findViewById(id).performClick();
	}

	private void type(int id, String text) {
		((TextView) login.findViewById(id)).setText(text);
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
	}

	private static String addUser(String phone, String password) throws Exception {
		post("/pic/user/getCode", "telephone", phone);
		return post("/pic/user/addUser", "telephone", phone, "password", password, "code", AppDriver.codeFor(phone))
				.getJSONObject("data").getString("userId");
	}

	private static JSONObject post(String path, String... pairs) throws Exception {
		JSONObject body = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			body.put(pairs[i], pairs[i + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.context().getString(R.string.server_url) + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
