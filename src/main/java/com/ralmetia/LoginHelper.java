/*
 * Drives one-click login from an activity. start builds the auth helper with a token listener,
 * lets DialogPageConfig configure the page, then requests a login token with a 5000 ms timeout
 * while a spinner shows. The listener maps result codes onto LoginCallback; after a received token
 * or any failure, it detaches itself and quits the login page. setPrivacyTexts writes static
 * fields that show reads, so it must run before start.
 */
package com.ralmetia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class LoginHelper {
    private static final String TAG = "LoginHelper";

    private Activity activity;
    private LoginCallback callback;

    private PhoneNumberAuthHelper authHelper;
    private AuthPageConfig pageConfig;
    private TokenResultListener tokenListener;
    private ProgressDialog progressDialog;

    public LoginHelper(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The request is issued before the spinner appears; either listener method dismisses the
     * spinner.
     */
    private void fetchLoginToken(int timeoutMs) {
        authHelper.getLoginToken(activity, timeoutMs);
        showProgress("正在唤起授权页");
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initAuthHelper(String secret) {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                dismissProgress();
                try {
                    TokenRet result = TokenRet.fromJson(s);
                    // This code is only logged: the spinner is gone, but the page stays open and
                    // no callback runs.
                    if ("600001".equals(result.getCode())) {
                        Log.i(TAG, "唤起授权页成功：" + s);
                    }
                    // Only code 600000 hands the token to the callback and closes the page; other
                    // success codes leave the page open.
                    if ("600000".equals(result.getCode())) {
                        Log.i(TAG, "获取token成功");
                        if (callback != null) { callback.onSuccess(result.getToken()); }
                        authHelper.setAuthListener(null);
                        authHelper.quitLoginPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                dismissProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 700000 goes to onSwitch and every other parsed code to onFailure. If
                    // parsing throws, no callback runs, but the page is still closed below.
                    if ("700000".equals(tokenRet.getCode())) {
                        if (callback != null) { callback.onSwitch(); }
                    } else {
                        if (callback != null) { callback.onFailure(); }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                authHelper.setAuthListener(null);
                authHelper.quitLoginPage();
            }
        };
        // The listener must already exist here, because it is handed over in this call.
        authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(secret);
    }

    private void showProgress(String message) {
        // Created once and reused, so repeated starts update a single dialog.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void start() {
        String secret = "YOUR_AUTH_SDK_SECRET";
        initAuthHelper(secret);
        pageConfig = AuthPageConfig.create(activity, authHelper);
        pageConfig.show();
        // The timeout is given in milliseconds.
        fetchLoginToken(5000);
    }

    /**
     * These fields are static, so the names apply to every page config shown afterwards in the
     * process.
     */
    public void setPrivacyTexts(String privacyOneName, String privacyTwoName) {
        AuthPageConfig.privacyOneName = privacyOneName;
        AuthPageConfig.privacyTwoName = privacyTwoName;
    }

    public interface LoginCallback {
        void onSuccess(String token);
        void onFailure();
        void onSwitch();
    }
}
