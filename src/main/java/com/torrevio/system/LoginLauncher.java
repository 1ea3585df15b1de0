/*
 * Runs the account screen inside one activity. It switches by visibility among a main login page,
 * a two-step password reset and a registration page. Each button handler checks its inputs
 * locally, shows any problem in a dialog, and otherwise calls ServerApi with this activity as the
 * callback; replies arrive in the callback methods below. The static currentPage, set by showPage,
 * tells those replies which flow is active. It picks the countdown to start after a code is sent,
 * and decides whether a passed code check goes to the reset step or to registration. A successful
 * login saves the credentials and opens Launcher.
 */
package com.torrevio.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.c.a.g;
import com.torrevio.system.api.ServerApi;
import com.torrevio.system.api.callback.ActionCallback;
import com.torrevio.system.api.callback.ModelCallback;
import com.torrevio.system.api.callback.PairCallback;
import com.torrevio.system.api.callback.StatusCallback;
import com.torrevio.system.api.callback.StringCallback;
import com.torrevio.system.util.UserSession;

/**
 * Implements all five callback interfaces, so this one object receives every ServerApi reply, and
 * the reply methods must consult currentPage to know which flow they answer.
 */
public class LoginLauncher extends Activity implements ActionCallback, StatusCallback, StringCallback, PairCallback, ModelCallback{
    /**
     * Value of currentPage before onCreate sets it; onBackPressed treats it like the main page and
     * lets the activity close.
     */
    private static final int NONE = 0;

    private static final long CODE_WAIT_MS = 3000L;

    private static final String TAG = "LoginLauncher";

    /**
     * Shared session singleton holding the user id, phone and password. It is filled from storage
     * in onCreate and written again after a successful login.
     */
    private UserSession settings = UserSession.getInstance();

    private boolean pending = false;

    /* Main */
    private RelativeLayout mainLayout;
    private EditText phoneInput;           //手机
    private EditText passwordInput;        //密码

    /* Register */
    private RelativeLayout registerLayout;
    private EditText registerPhoneInput;       //电话
    private EditText registerCodeInput;        //验证码
    private TextView registerSendCodeView;     //获取验证码
    private EditText registerPasswordInput;    //设置密码

    /* Forget */
    private LinearLayout forgetLayout;
    private RelativeLayout forgetFirstLayout;
    private EditText forgetPhoneInput;      //电话
    private EditText forgetCodeInput;       //验证码
    private TextView forgetSendCodeView;    //获取验证码
    private RelativeLayout forgetNextLayout;
    private EditText forgetNewPasswordInput;    //输入新密码
    private EditText forgetConfirmPasswordInput;    //确认新密码

    /**
     * Holds one of layoutLoginMain, layoutLoginForgetFirst, layoutLoginForgetNext or
     * layoutLoginRegister. Being static, the value is shared by every instance of this activity.
     */
    private static int currentPage;

    /**
     * Single ServerApi used for login, codes, password update and registration, always with this
     * activity as the callback.
     */
    private ServerApi accountApi;
    /**
     * Each flow has its own timer tied to its own send-code view, so the countdown on one page
     * leaves the other page's view untouched.
     */
    private SendCodeTimer forgetTimer;
    private SendCodeTimer registerTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.login_launcher_layout);

        this.mainLayout = findViewById(R.id.layoutLoginMain);
        this.phoneInput = findViewById(R.id.edtLoginMainPhone);
        this.passwordInput = findViewById(R.id.edtLoginMainPassword);

        this.forgetLayout = findViewById(R.id.layoutLoginForget);
        this.forgetFirstLayout = findViewById(R.id.layoutLoginForgetFirst);
        this.forgetPhoneInput = findViewById(R.id.edtLoginForgetPhone);
        this.forgetCodeInput = findViewById(R.id.edtLoginForgetCode);
        this.forgetSendCodeView = findViewById(R.id.txtLoginForgetSendCode);
        this.forgetNextLayout = findViewById(R.id.layoutLoginForgetNext);
        this.forgetNewPasswordInput = findViewById(R.id.edtLoginForgetNewPassword);
        this.forgetConfirmPasswordInput = findViewById(R.id.edtLoginForgetConfirmPassword);

        this.registerLayout = findViewById(R.id.layoutLoginRegister);
        this.registerPhoneInput = findViewById(R.id.edtLoginRegisterPhone);
        this.registerCodeInput = findViewById(R.id.edtLoginRegisterCode);
        this.registerSendCodeView = findViewById(R.id.txtLoginRegisterSendCode);
        this.registerPasswordInput = findViewById(R.id.edtLoginRegisterPassword);

        this.accountApi = new ServerApi(this);
        // 60000 ms in total with a tick every 1000 ms locks the send-code view for one minute and
        // updates it about once a second.
        this.forgetTimer = new SendCodeTimer(this,this.forgetSendCodeView, 60000, 1000);
        this.registerTimer = new SendCodeTimer(this,this.registerSendCodeView, 60000, 1000);

        // loadUser must run before the getters below, so the main page opens with the last saved
        // phone and password already filled in.
        settings.loadUser(this);
        this.phoneInput.setText(settings.getTelephone());
        this.passwordInput.setText(settings.getPassword());

        // Only the main page is made visible here; the other layouts keep their layout-file
        // visibility until showPage is first called.
        mainLayout.setVisibility(View.VISIBLE);
        currentPage = mainLayout.getId();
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

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops further ticks from writing into views of an activity being
        // destroyed.
        this.forgetTimer.cancel();
        this.registerTimer.cancel();
        super.onDestroy();
    }

    /*
     * Login input phone and password.
     */
    public void onLoginMainItemClick(View view) {
        // Click handler for the main page, dispatched on the clicked view's id. The phone is
        // checked before the password, so a blank phone is reported first; the login reply arrives
        // in onResult(boolean, String, String).
        switch (view.getId()) {
            case R.id.txtLoginMainForget:
                // Opens the first reset step, where phone and code are entered.
                this.showPage(R.id.layoutLoginForgetFirst);
                break;
            case R.id.txtLoginMainRegister:
                // registerLayout was found by R.id.layoutLoginRegister, so its id is that constant
                // and showPage takes the registration branch.
                this.showPage(registerLayout.getId());
                break;
            case R.id.btnLoginMainConfirm:
                if (! this.isEmpty(phoneInput)) {
                    //再判断密码
                    if (this.isEmpty(passwordInput)) {
                        showMessage(this.getResources().getString(R.string.login_common_password_empty_text));
                        return;
                    }

                    //联网验证用户名和密码
                    accountApi.login(phoneInput.getText().toString(), passwordInput.getText().toString(), this);
                } else {
                    //提示电话号码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_phone_empty_text));
                }
                break;
        }
    }

    public void onLoginForgetItemClick(View view) {
        // Click handler for both reset steps: send code and next belong to the first step, confirm
        // to the second.
        switch (view.getId()) {
            case R.id.txtLoginForgetSendCode:
                //发送验证码
                if (! this.isEmpty(this.forgetPhoneInput)) {
                    // The reply arrives in onCodeResult, which starts forgetTimer only while
                    // currentPage is still the first reset step.
                    sendCode(forgetPhoneInput.getText().toString());
                } else {
                    //提示电话号码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_phone_empty_text));
                }
                break;
            case R.id.btnLoginForgetNext:
                //判断电话和验证码
                if (this.isEmpty(this.forgetPhoneInput)) {
                    //提示电话号码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_phone_empty_text));
                    return;
                }

                if (this.isEmpty(this.forgetCodeInput)) {
                    //提示验证码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_code_empty_text));
                    return;
                }

                // When the server accepts the code, onCheckResult moves to the second reset step
                // because currentPage is the first step.
                checkCode(this.forgetPhoneInput.getText().toString(),this.forgetCodeInput.getText().toString());
                break;
            case R.id.btnLoginForgetConfirm:
                //判断新密码和确认新密码
                if (this.isEmpty(this.forgetNewPasswordInput)) {
                    showMessage(this.getResources().getString(R.string.login_forget_new_password_empty_text));
                    return;
                } else {
                    // Length is counted after trimming: "  abc12 " trims to "abc12", length 5, and
                    // is rejected, while "abc123" passes.
                    if (this.forgetNewPasswordInput.getText().toString().trim().length() < 6) {
                        //长度不能少于6位数
                        showMessage(this.getResources().getString(R.string.login_common_password_too_short_text));
                        return;
                    }
                }

                if (this.isEmpty(this.forgetConfirmPasswordInput)) {
                    showMessage(this.getResources().getString(R.string.login_forget_confirm_password_empty_text));
                    return;
                }

                // Phone and code come from the first step's views, which were only hidden, so the
                // values entered there are still present.
                String code = this.forgetCodeInput.getText().toString();
                String phone = this.forgetPhoneInput.getText().toString();
                String newPassword = this.forgetNewPasswordInput.getText().toString();
                // The equality check and the request use the untrimmed text, so "abc123 " and
                // "abc123" count as different.
                String confirmPassword = this.forgetConfirmPasswordInput.getText().toString();

                //两次输入的密码必须相同
                if (! newPassword.equals(confirmPassword)) {
                    //两次输入的密码不相等

                    showMessage(this.getResources().getString(R.string.login_forget_password_not_equal_text));
                    return;
                }

                // confirmPassword equals newPassword at this point; the reply arrives in
                // onResult(boolean, String).
                this.accountApi.updatePassword(phone, confirmPassword, code, this);

                break;
        }
    }


    public void onLoginRegisterItemClick(View view) {
        // Click handler for the registration page. On confirm, phone, code and password are
        // checked in that order, and the first failure is shown before returning.
        switch (view.getId()) {
            case R.id.txtLoginRegisterSendCode:
                //发送验证码
                if (! this.isEmpty(registerPhoneInput)) {
                    sendCode(registerPhoneInput.getText().toString());
                } else {
                    //提示电话号码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_phone_empty_text));
                }

                break;
            // Confirm does not register directly: it checks the code first, and onCheckResult
            // sends the register request once the server accepts it.
            case R.id.btnLoginRegisterConfirm:
                //判断电话,验证码，密码是否为空
                if (this.isEmpty(registerPhoneInput)) {
                    //提示电话号码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_phone_empty_text));
                    return;
                }

                if (this.isEmpty(this.registerCodeInput)) {
                    //提示验证码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_code_empty_text));
                    return;
                }

                if (this.isEmpty(this.registerPasswordInput)) {
                    //提示密码不能为空
                    showMessage(this.getResources().getString(R.string.login_common_password_empty_text));
                    return;
                } else {
                    // Same trimmed six-character minimum as the reset flow.
                    if (this.registerPasswordInput.getText().toString().trim().length() < 6) {
                        //长度不能少于6位数
                        showMessage(this.getResources().getString(R.string.login_common_password_too_short_text));
                        return;
                    }
                }

                //判断验证码是否正确
                checkCode(this.registerPhoneInput.getText().toString(),this.registerCodeInput.getText().toString());
                break;
        }
    }

    /**
     * Records the page in currentPage before changing visibility, so later replies see the new
     * page. forgetLayout holds both reset steps, so it is visible for either step and hidden
     * otherwise. An id not listed here changes currentPage but no visibility.
     */
    private void showPage(int id) {
        this.currentPage = id;

        switch (id) {
            case R.id.layoutLoginMain:
                mainLayout.setVisibility(View.VISIBLE);

                this.forgetLayout.setVisibility(View.GONE);
                this.forgetFirstLayout.setVisibility(View.GONE);
                this.forgetNextLayout.setVisibility(View.GONE);
                this.registerLayout.setVisibility(View.GONE);
                break;
            case R.id.layoutLoginForgetFirst:
                this.forgetLayout.setVisibility(View.VISIBLE);
                this.forgetFirstLayout.setVisibility(View.VISIBLE);
                this.forgetNextLayout.setVisibility(View.GONE);
                this.registerLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                break;
            case R.id.layoutLoginForgetNext:
                this.forgetLayout.setVisibility(View.VISIBLE);
                this.forgetNextLayout.setVisibility(View.VISIBLE);
                this.forgetFirstLayout.setVisibility(View.GONE);
                this.registerLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                break;
            case R.id.layoutLoginRegister:
                registerLayout.setVisibility(View.VISIBLE);

                mainLayout.setVisibility(View.GONE);
                this.forgetLayout.setVisibility(View.GONE);
                this.forgetFirstLayout.setVisibility(View.GONE);
                this.forgetNextLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves one level up: the second reset step returns to the first, and any other inner
        // page returns to main. Only main, or the NONE state, passes Back to the system so the
        // activity closes.
        if (currentPage == NONE || R.id.layoutLoginMain ==  currentPage) {
            super.onBackPressed();
        } else {
            if (R.id.layoutLoginForgetFirst ==  currentPage) {
                showPage(R.id.layoutLoginMain);
            } else if (R.id.layoutLoginForgetNext == currentPage) {
                showPage(R.id.layoutLoginForgetFirst);
            } else if (R.id.layoutLoginRegister == currentPage) {
                showPage(R.id.layoutLoginMain);
            } else {
                showPage(R.id.layoutLoginMain);
            }
        }
    }

    /**
     * Countdown that disables its view and shows the seconds left, then restores the send-code
     * text and makes the view clickable again. One constructor fills button and the other fills
     * textView, so exactly one of them is non-null.
     */
    class SendCodeTimer extends CountDownTimer {
        private Context context;
        private Button button;
        private TextView textView;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.context = context;
            this.button = button;
        }

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.context = context;
            this.textView = textView;
        }

        @Override
        public void onFinish() {
            // The button is checked first; without one the text view is used, as built by the
            // TextView constructor.
            if (this.button != null) {
                this.button.setText(this.context.getResources().getString(R.string.login_common_send_code_text));
                this.button.setClickable(true);
            } else {
                this.textView.setText(this.context.getResources().getString(R.string.login_common_send_code_text));
                this.textView.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (this.button != null) {
                this.button.setClickable(false);
                // Integer division truncates, so 45600 ms left shows as "(45)重发验证码".
                this.button.setText("(" + millisUntilFinished/1000 +")重发验证码");

                Spannable span = new SpannableString(this.button.getText().toString());

                //第一个字符的颜色
                if (millisUntilFinished/1000 < 10) {
                    // The red span covers only the digits after "(". "(45)..." has two digits, so
                    // characters 1 to 3 are colored; "(9)..." has one, so only characters 1 to 2.
                    span.setSpan(new ForegroundColorSpan(Color.RED), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(new ForegroundColorSpan(Color.RED), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                this.button.setText(span);
            } else if (this.textView != null) {
                this.textView.setClickable(false);
                this.textView.setText("(" + millisUntilFinished/1000 +")重发验证码");

                Spannable span = new SpannableString(this.textView.getText().toString());

                //第一个字符的颜色
                if (millisUntilFinished/1000 < 10) {
                    // Same digit coloring as the button branch, e.g. indices 1 to 3 for "(12)" and
                    // 1 to 2 for "(7)".
                    span.setSpan(new ForegroundColorSpan(Color.RED), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(new ForegroundColorSpan(Color.RED), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                this.textView.setText(span);
            }
        }
    }

    public void showMessage(String message) {
        // Every validation error and server hint goes through here; each call builds a new dialog
        // whose confirm button only closes it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", new LoginDismissDialogListener(this));//add button action for dialog close
        dialog.show();
    }

    private boolean isEmpty(EditText editText) {
        // A null view, null text or whitespace-only text such as "   " all count as empty.
        return (editText == null || editText.getText() == null || editText.getText().toString().trim().length() == 0);
    }

    @SuppressWarnings("unused")
    private boolean isTokenMissing() {
        String token = this.settings.readSavedUserId(this);

        return (token == null);
    }

    @Override
    public void onResult(boolean success, String message, String userId) {
        // Login reply. On failure the server's message is shown and the user stays on the main
        // page.
        if (!success) { //登陆失败
            showMessage(message);
        } else {
            //登陆成功
            settings.setUserId(userId);
            // Phone and password are taken from the main inputs at reply time, not from what was
            // sent with the request.
            settings.setTelephone(this.phoneInput.getText().toString());
            settings.setPassword(this.passwordInput.getText().toString());
            // saveUser receives the session getters, so the three setters above must run first or
            // stale values would be stored.
            settings.saveUser(this, settings.getUserId(), settings.getTelephone(), settings.getPassword());

            // openLauncher finishes this activity, so Back from Launcher does not return to login.
            openLauncher();
        }
    }



    @Override
    public void onLoginError(VolleyError ex) {
        // Logs with a stack cause, then shows the same generic network message as the other error
        // callbacks.
        Log.e(TAG, "onLoginFailure: " + ex.getMessage(), ex.getCause());

        showMessage(this.getResources().getString(R.string.common_network_error_text));
    }

    private void openLauncher() {
        Intent intent = new Intent();
        intent.setClass(this, Launcher.class);
        startActivity(intent);
        finish();
    }

    //Remote invoke
    private void sendCode(String phone) {
        // Shared by both flows; which countdown starts is decided by currentPage when the reply
        // arrives.
        this.accountApi.getVerifyCode(phone, this);
    }

    @Override
    public void onCodeResult(boolean success, String hint, String captcha) {
        // A success starts the timer of the page current at reply time. If the user has gone to
        // another page, e.g. back to main, no timer starts.
        if (!success) {
            showMessage(hint);
        } else {
            if (R.id.layoutLoginForgetFirst == currentPage) {
                this.forgetTimer.start();
            } else if (R.id.layoutLoginRegister == currentPage) {
                this.registerTimer.start();
            }
        }
    }

    @Override
    public void onCodeError(VolleyError ex) {
        Log.e(TAG, "onGetCodeFailure: " + ex.getMessage(), ex.getCause());

        showMessage(this.getResources().getString(R.string.common_network_error_text));
    }

    private void checkCode(String phone ,String code) {
        accountApi.checkVerifyCode(phone, code, this);
    }

    @Override
    public void onCheckResult(boolean success, String hint) {
        if (!success) { //表单校验失败
            showMessage(hint);
        } else {
            // Only the first reset step moves on to the second. Any other page, normally
            // registration, sends the register request with the registration fields.
            if(R.id.layoutLoginForgetFirst ==  currentPage) {
                this.showPage(R.id.layoutLoginForgetNext);
            } else {
                // The registration inputs are read again here, so edits made while the check was
                // in flight are what gets sent.
                String phone = this.registerPhoneInput.getText().toString();
                String password = this.registerPasswordInput.getText().toString();
                String code = this.registerCodeInput.getText().toString();

                this.accountApi.register(phone, password, code, this);
            }
        }
    }

    @Override
    public void onCheckError(VolleyError ex) {
        Log.e(TAG, "onCheckCodeFailure: " + ex.getMessage(), ex.getCause());

        showMessage(this.getResources().getString(R.string.common_network_error_text));
    }

    @Override
    public void onResult(boolean success, String hint) {
        // Password-update reply. On success the confirmation dialog shows and the main page
        // appears beneath it.
        if (!success) {
            showMessage(hint);
        } else {
            showMessage(this.getResources().getString(R.string.login_forget_success_text));

            this.showPage(R.id.layoutLoginMain);
        }
    }

    @Override
    public void onError(VolleyError ex) {
        // Error path for the password update; the log tag names it.
        Log.e(TAG, "onModifyPasswordFailure: " + ex.getMessage(), ex.getCause());

        showMessage(this.getResources().getString(R.string.common_network_error_text));
    }

    @Override
    public void onRegisterResult(boolean success, String hint, String userId) {
        if (!success) {
            showMessage(hint);
        } else {
            settings.setUserId(userId);
            settings.setTelephone(this.registerPhoneInput.getText().toString());
            settings.setPassword(this.registerPasswordInput.getText().toString());

            showMessage(this.getResources().getString(R.string.login_register_success_text));

            this.showPage(R.id.layoutLoginMain);
        }
    }

    @Override
    public void onRegisterError(VolleyError ex) {
        // Error path for the registration request; logs and shows the generic network message.
        Log.e(TAG, "onAddUserFailure: " + ex.getMessage(), ex.getCause());
        showMessage(this.getResources().getString(R.string.common_network_error_text));
    }
}
