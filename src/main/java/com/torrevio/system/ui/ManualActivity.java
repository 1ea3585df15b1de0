/*
 * Displays the bundled user manual, an HTML page from the app's assets, in a WebView with
 * JavaScript enabled and UTF-8 as the default text encoding. A back image button finishes the
 * activity, and onResume and onPause pass the activity to g.b and g.a.
 */
package com.torrevio.system.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.c.a.g;
import com.torrevio.system.R;

public class ManualActivity extends Activity {

	private ImageButton backButton;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manual_layout);
		backButton = this.findViewById(R.id.imgBtnManualBack);
		webView = this.findViewById(R.id.webManual);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// UTF-8 applies only when the page itself declares no encoding.
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.loadUrl("file:///android_asset/manual_html/manual.html");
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

	/**
	 * Only the back button is handled; clicks from any other view fall through the switch and do
	 * nothing.
	 */
	public void onManualButtonClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnManualBack:
			finish();
			break;
		}
	}
	
}
