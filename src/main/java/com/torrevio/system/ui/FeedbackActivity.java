/*
 * Screen where the user types feedback and submits it through ServerApi.sendMail, with this
 * activity acting as the SimpleCallback. A submit click checks that the text is not blank,
 * disables the button and sends. onResult or onError turns the button back on, then closes the
 * screen on success or shows a message dialog on failure.
 */
package com.torrevio.system.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.c.a.g;
import com.torrevio.system.R;
import com.torrevio.system.api.ServerApi;
import com.torrevio.system.api.callback.SimpleCallback;
import com.torrevio.system.util.UserSession;

public class FeedbackActivity extends Activity implements SimpleCallback {

    private static final String TAG = "FeedbackActivity";
    private EditText feedbackInput = null;
    private Button submitButton = null;
    private ServerApi feedbackClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_layout);
        feedbackInput = findViewById(R.id.edtFeedback);
        submitButton = findViewById(R.id.btnFeedbackSubmit);
        // One ServerApi per activity, built with this activity, and reused for every submit.
        feedbackClient = new ServerApi(this);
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

    public void onFeedbackItemClick(View v) {
        int id = v.getId();

        if (R.id.btnFeedbackSubmit == id) {
            // Whitespace-only input counts as empty: "   " trims to "", so the prompt is shown and
            // nothing is sent.
            if (null == feedbackInput.getText() || "".equals(feedbackInput.getText().toString().trim())) {
                this.showMessage("请填写意见或反馈");
                return;
            }
            // The button is disabled before sending so repeated taps cannot start a second
            // request; both callbacks enable it again.
            setSubmitEnabled(submitButton, false);
            String user = null;
            // The untrimmed text is sent, so leading and trailing spaces reach the server.
            String feedback = feedbackInput.getText().toString();
            user = UserSession.getInstance().getTelephone();
            // With no telephone in the session, the sender falls back to a default name from
            // string resources.
            if (null == user) {
                user = this.getResources().getString(R.string.app_feedback_default_user_text);
            }
            feedbackClient.sendMail(user, feedback, FeedbackActivity.this);
        } else if (R.id.btnFeedbackCancel == id) {
            // Cancel finishes the screen without sending, and no request is in flight.
            this.finish();
        }
    }

    /**
     * Each call builds a new dialog whose single button only dismisses it through
     * DismissDialogListener.
     */
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("确定", new DismissDialogListener(this)).show();
    }

    @Override
    public void onResult(boolean result, String message) {
        setSubmitEnabled(submitButton, true);
        // On a failed result the server's message is shown and the screen stays open for another
        // try; on success the activity finishes.
        if (!result) {
            this.showMessage(message);
        } else {
            this.finish();
        }
    }

    @Override
    public void onError(VolleyError ex) {
        Log.e(TAG, "onLoginFailure: " + ex.getMessage(), ex.getCause());
        setSubmitEnabled(submitButton, true);
        // The user sees a generic network error string; the Volley message and cause go only to
        // the log.
        this.showMessage(getResources().getString(R.string.common_network_error_text));
    }

    /**
     * Sets both enabled and clickable so the button neither looks active nor reacts while a
     * request is out.
     */
    public void setSubmitEnabled(Button btn, boolean enabled) {
        btn.setEnabled(enabled);
        btn.setClickable(enabled);
    }

}
