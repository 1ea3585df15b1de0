/*
 * Shows the app's version name. It reads the name from the package manager in onCreate and writes
 * it into a TextView, and it passes the activity to g.b in onResume and to g.a in onPause.
 */
package com.torrevio.system.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.c.a.g;
import com.torrevio.system.R;

public class AboutUsActivity extends Activity {
    private TextView versionView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about_us_layout);
        versionView = findViewById(R.id.txtAboutUsVersionValue);
        String version = getVersionName();
        versionView.setText(version);
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.a(this);
    }

    private String getVersionName() {
        // This fallback is returned when the package lookup throws, because the catch block
        // ignores every exception.
        String version = "1.0.1";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // The manifest's versionName can be null, and in that case the TextView is given null.
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

}
