/*
 * Signs a user in either with a phone number plus SMS code or with a QQ, WeChat or Weibo
 * authorization, and returns RESULT_OK to the caller once the session is stored. Both paths end in
 * LoginConsumer, which accepts a reply only with code 200 and a non-empty token and passes it to
 * saveSession. Every failure goes through loginFailed, which re-enables the login button and
 * toasts the server message or a generic one. saveSession writes the session to AppPrefs first,
 * then runs LoginTokenChecker and LoginUserSaver in turn before loginSucceeded posts the
 * LoginRequest and closes the page. Each request disables its button until a failure turns it back
 * on; for the code button, the end of the countdown also turns it back on.
 */
package com.renrono.acg.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.manager.AccountManager;
import com.renrono.acg.video.manager.ErrorConsumer;
import com.renrono.acg.video.manager.LoginTokenChecker;
import com.renrono.acg.video.manager.LoginUserSaver;
import com.renrono.acg.video.manager.UserSaveConsumer;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.share.ShareAuth;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.stats.TrackingConstants;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.PhoneTextWatcher;
import com.renrono.acg.video.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 登录页: a phone number and its SMS code (login/sendMs.do, login/loginWithMs), or a third-party
 * sign-in through ShareAuth (union/login). A login stores the session, loads the profile through
 * the manager/ login pipeline, tells UserManager's listeners (LoginRequest LOGIN) and returns
 * RESULT_OK to the caller.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A valid number has exactly this many digits once the spaces are removed, so "123 4567 8901"
     * passes as 12345678901 while ten or twelve digits are refused.
     */
    private static final int PHONE_LENGTH = 11;
    /**
     * Length of the resend wait in seconds; startCountdown counts its ticks down on the code
     * button and re-enables the button only after the last one.
     */
    private static final int CODE_WAIT_SECONDS = 60;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeText;
    private TextView loginButton;
    /**
     * The running countdown subscription; startCountdown sets it and also hands it to
     * addDisposable.
     */
    private Disposable countdown;

    @Override
    public void trackPage() {

    }

    /**
     * Wires every tappable view to onClick; the phone field gets a PhoneTextWatcher, whose
     * formatting readPhone later undoes with removeSpaces.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setPageName(TrackingConstants.PageNames.PAGE_LOGIN_ACTIVITY);
        phoneEdit = findViewById(R.id.login_phone_et);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(phoneEdit));
        codeEdit = findViewById(R.id.login_code_et);
        sendCodeText = findViewById(R.id.login_send_code_tv);
        loginButton = findViewById(R.id.login_btn);
        sendCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_back_iv).setOnClickListener(this);
        findViewById(R.id.login_qq_iv).setOnClickListener(this);
        findViewById(R.id.login_wechat_iv).setOnClickListener(this);
        findViewById(R.id.login_weibo_iv).setOnClickListener(this);
    }

    /**
     * Each third-party button reports its click position, then asks ShareAuth for a fresh
     * authorization with a listener tagged by the matching login type, so the later login request
     * and its status reports carry that type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_iv:
                finish();
                break;
            case R.id.login_send_code_tv:
                sendCode();
                break;
            case R.id.login_btn:
                loginWithCode();
                break;
            case R.id.login_qq_iv:
                Analytics.reportPageLoginClick(TrackingConstants.LoginEvents.POSITION_QQ);
                ShareAuth.getInstance().reauthorizeQq(this, new ThirdLoginListener(TrackingConstants.LoginType.LOGIN_TYPE_QQ));
                break;
            case R.id.login_wechat_iv:
                Analytics.reportPageLoginClick(TrackingConstants.LoginEvents.POSITION_WECHAT);
                ShareAuth.getInstance().reauthorizeWeixin(this, new ThirdLoginListener(TrackingConstants.LoginType.LOGIN_TYPE_WCHAT));
                break;
            case R.id.login_weibo_iv:
                Analytics.reportPageLoginClick(TrackingConstants.LoginEvents.POSITION_WEIBO);
                ShareAuth.getInstance().reauthorizeSina(this, new ThirdLoginListener(TrackingConstants.LoginType.LOGIN_TYPE_WEIBO));
                break;
            default:
                break;
        }
    }

    /**
     * The phone as typed, without the spaces PhoneTextWatcher groups it with; null (after a
     * toast) unless it has eleven digits.
     */
    private String readPhone() {
        String phone = PhoneTextWatcher.removeSpaces(phoneEdit.getText().toString());
        // TextUtils.isDigitsOnly rejects any leftover non-digit, so a dash or a letter fails even
        // when the length is right.
        if (phone.length() != PHONE_LENGTH || !TextUtils.isDigitsOnly(phone)) {
            ToastUtil.showToastRes(this, R.string.login_phone_invalid, true);
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        Analytics.reportPageLoginClick(TrackingConstants.LoginEvents.ACTION_TYPE_GETCODE);
        // Disabled before the request so repeated taps cannot send twice; on success it stays
        // disabled until the countdown completes.
        sendCodeText.setEnabled(false);
        addDisposable(RetrofitClient.getApiService().requestVerifyCode(phone, System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<String>>() {
                    @Override
                    public void accept(Wrapper<String> wrapper) throws Exception {
                        // Only code 200 counts as sent; any other code restores the button and
                        // toasts the server's message, or the generic failure text when that
                        // message is empty.
                        if (wrapper.code == 200) {
                            ToastUtil.showToastRes(LoginActivity.this, R.string.login_code_sent, true);
                            startCountdown();
                        } else {
                            sendCodeText.setEnabled(true);
                            showError(wrapper.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error carries no server message, so showError(null) falls back
                        // to the generic failure text.
                        sendCodeText.setEnabled(true);
                        showError(null);
                    }
                }));
    }

    /**
     * A new code can be asked for again after a minute.
     */
    private void startCountdown() {
        // intervalRange(1, 60, 0, 1, SECONDS) emits 1 at once and then 2 to 60 one second apart,
        // so the label reads 59, 58, down to 0, and the completion action runs after the value 60,
        // about 59 seconds after the send.
        countdown = Observable.intervalRange(1, CODE_WAIT_SECONDS, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long passed) throws Exception {
                        sendCodeText.setText(getString(R.string.login_code_countdown, CODE_WAIT_SECONDS - passed));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion restores the original label, and it is the only place the
                        // code button comes back after a successful send.
                        sendCodeText.setText(R.string.login_send_code);
                        sendCodeText.setEnabled(true);
                    }
                });
        addDisposable(countdown);
    }

    private void loginWithCode() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        // The code is trimmed, so a field holding only spaces counts as empty and is refused
        // before any request is made.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastRes(this, R.string.login_code_empty, true);
            return;
        }
        Analytics.reportPageLoginClick(TrackingConstants.LoginEvents.POSITION_PHONE_LOGIN);
        // Stays disabled while the login runs; loginFailed re-enables it, while a success finishes
        // the activity instead.
        loginButton.setEnabled(false);
        addDisposable(RetrofitClient.getApiService().codeLogin(phone, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginConsumer(TrackingConstants.LoginType.LOGIN_TYPE_PHONE), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error is reported as a failed phone login with the generic
                        // message.
                        loginFailed(TrackingConstants.LoginType.LOGIN_TYPE_PHONE, null);
                    }
                }));
    }

    /**
     * The server's answer to a login: a user with its session, or a refusal with its message.
     */
    private class LoginConsumer implements Consumer<Wrapper<User>> {
        private final String type;

        LoginConsumer(String type) {
            this.type = type;
        }

        @Override
        public void accept(Wrapper<User> wrapper) throws Exception {
            // All three checks are needed: a 200 without data or with an empty token is treated as
            // a refusal, showing whatever message the reply carries.
            if (wrapper.code == 200 && wrapper.data != null && !TextUtils.isEmpty(wrapper.data.token)) {
                saveSession(wrapper.data, type);
            } else {
                loginFailed(type, wrapper.message);
            }
        }
    }

    /**
     * Stores the session as TokenManager does on a refresh (requests take their token from
     * AppPrefs), then loads and saves the profile through the login pipeline.
     */
    private void saveSession(final User user, final String type) {
        // The session fields are written before the pipeline below is subscribed, so the token is
        // already in AppPrefs when LoginTokenChecker and LoginUserSaver run.
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setToken(user.token);
        prefs.setUserId(user.uid);
        prefs.setLoginExpiredTs(user.expiredTs);
        prefs.setLoginTime(System.currentTimeMillis());
        prefs.setRefreshToken(user.refreshToken);
        prefs.setShowInviteButton(user.showInviteButton);

        AccountManager.INSTANCE.setUserLoading(true);
        // The pipeline starts from an AccountManager.User holding only the new token; each flatMap
        // stage returns the next Single, and a failure in either stage skips straight to the error
        // consumer.
        addDisposable(Single.just(new AccountManager.User(user.token, null))
                .flatMap(LoginTokenChecker.INSTANCE)
                .flatMap(LoginUserSaver.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountManager.User>() {
                    @Override
                    public void accept(AccountManager.User saved) throws Exception {
                        // UserSaveConsumer gets the saved user before loginSucceeded finishes the
                        // activity, and the token passed on is read from the pipeline's result
                        // rather than from user.
                        UserSaveConsumer.INSTANCE.accept(saved);
                        loginSucceeded(saved.getToken(), type);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorConsumer.INSTANCE.accept(throwable);
                        // Clears the token and refresh token written above before the failure is
                        // reported.
                        AppPrefs.getInstance().clearToken();
                        AppPrefs.getInstance().clearRefreshToken();
                        loginFailed(type, null);
                    }
                }));
    }

    private void loginSucceeded(String token, String type) {
        // Status 1 marks success for both trackers, paired with the 0 that loginFailed sends.
        Analytics.reportLoginStatus(type, getSourcePage(), 1);
        EventReporter.reportLoginStatus(type, 1);
        // The LoginRequest carrying the new token is posted on RxBus before the result is set, so
        // its subscribers hear of the login whether or not the caller reads the result.
        RxBus.getInstance().post(new LoginRequest(token));
        Intent data = new Intent();
        // The caller gets the source page back under "source.page", alongside RESULT_OK.
        data.putExtra("source.page", getSourcePage());
        setResult(RESULT_OK, data);
        finish();
    }

    private void loginFailed(String type, String message) {
        Analytics.reportLoginStatus(type, getSourcePage(), 0);
        EventReporter.reportLoginStatus(type, 0);
        // Only the login button is re-enabled here; the code button is handled by sendCode and the
        // countdown.
        loginButton.setEnabled(true);
        showError(message);
    }

    private void showError(String message) {
        // A null or empty message means no server text is available, so the localized generic
        // failure string is shown instead of a blank toast.
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showToastRes(this, R.string.login_failed, true);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A third-party sign-in: the platform's authorization goes to union/login, whose user is
     * stored as a phone login's is.
     */
    private class ThirdLoginListener implements UMAuthListener {
        private final String type;

        ThirdLoginListener(String type) {
            this.type = type;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The platform's result map is turned into JSON with Gson and sent with the login
            // type; the reply goes through the same LoginConsumer as a phone login, so success and
            // failure are handled alike.
            addDisposable(RetrofitClient.getApiService().thirdLogin(type, new Gson().toJson(data))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginConsumer(type), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loginFailed(type, null);
                        }
                    }));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An authorization error counts as a failed login of this type; onCancel below reports
            // and shows nothing.
            loginFailed(type, null);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, which needs it to deliver platform authorizations
        // back to ThirdLoginListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
