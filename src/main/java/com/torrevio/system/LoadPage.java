/*
 * Splash activity that shows its layout, asks the server for material types and then moves on. A
 * MSG_SPLASH is also scheduled for three seconds later. Once the reply comes in onResult, any
 * returned list is saved to the session, and the saved user id picks the next screen: login when
 * none is stored, Launcher otherwise.
 */
package com.torrevio.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.torrevio.system.api.ServerApi;
import com.torrevio.system.api.callback.ListCallback;
import com.torrevio.system.model.MenuItem;
import com.torrevio.system.util.UserSession;

import java.util.List;

/**
 * Splash screen layout - displayed while loading configuration
 */
public class LoadPage extends Activity implements ListCallback{
    private static final int MSG_SPLASH = 0;
    private static final long SPLASH_DELAY_MS = 3000L;

    private UserSession settings = UserSession.getInstance();
    private SplashHandler splashHandler = new SplashHandler();
    private ServerApi api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.load_page_layout);

        // Scheduled before the network request, so the delay counts from creation and not from the
        // reply.
        splashHandler.sendEmptyMessageDelayed(MSG_SPLASH, SPLASH_DELAY_MS);

        api = new ServerApi(this);
        api.queryMaterialTypes(true, this);
	}

    /**
     * Finishes this activity after starting the target, so Back from the next screen does not
     * return to the splash.
     */
    private void navigateTo(Class<?> targetActivity) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on every reply, success or not, so the app always leaves the splash once the server
     * answers.
     */
    @Override
    public void onResult(boolean success, String message, List<MenuItem> types) {
        // A failed reply carries no list; the types saved before stay.
        if (types != null) {
            settings.saveTypes(this, types);
        }

        String userId = settings.readSavedUserId(this);
        // A null or empty id, for example "", counts as not logged in and opens LoginLauncher.
        if (userId == null || userId.length() <= 0) {
            navigateTo(LoginLauncher.class);
        } else {
            navigateTo(Launcher.class);
        }
    }

    /**
     * On a network error only a short toast with the exception message is shown.
     */
    @Override
    public void onError(VolleyError ex) {
        Toast.makeText(this, "网络异常，" + ex.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SPLASH:

                    break;
            }
        }
    }
}
