/*
 * Stand-in for the number-auth SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth). The
 * carrier's one-click login cannot be reached, so getLoginToken makes the views of the layouts
 * added to the auth page, reports the page as shown (600001) and then answers as if the user had
 * confirmed: 600000 with the token "local-access-code", which the local server maps to a phone
 * number. Results arrive on the main thread.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Reporter reporter = new Reporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;

    public static class Reporter {
        private boolean loggerEnabled;

        public void setLoggerEnable(boolean enabled) {
            loggerEnabled = enabled;
        }

        void log(String message) {
            if (loggerEnabled) Log.d("NumberAuth", message);
        }
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
        reporter.log("sdk info set");
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void getLoginToken(Context context, int timeoutMs) {
        mainHandler.post(() -> {
            for (AuthRegisterXmlConfig config : xmlConfigs) {
                config.delegate.attach(LayoutInflater.from(context).inflate(config.layoutId, null));
            }
            answer(new TokenRet("600001", "auth page shown", null));
            answer(new TokenRet("600000", "token issued", "local-access-code"));
        });
    }

    private void answer(TokenRet result) {
        reporter.log("token result " + result.getCode());
        if (listener != null) listener.onTokenSuccess(result.toJsonString());
    }

    public void quitLoginPage() {
        reporter.log("auth page closed");
    }
}
