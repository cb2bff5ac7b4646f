/*
 * Lets JavaScript in a WebView call into the app through @JavascriptInterface methods that run
 * real-person verification, open payment links, open screens, exit the app or close the current
 * activity. The constructor stores the hosting Activity and WebView, and every method reads them.
 * Most methods post their work to the UI thread with runOnUiThread, because JavaScript interface
 * calls arrive on a WebView background thread. Results go back to the page by evaluating calls to
 * the page-level functions jsCallback and aliyunBind.
 */
package net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import logging.Logger;

import global.AppStatus;
import global.ToastUtil;
import global.UserLoginStore;

import org.json.JSONException;
import org.json.JSONObject;

import ui.teen.SetPasswordActivity;
import ui.user.verify.AliVerifyInfo;
import ui.user.verify.AliVerifyUtils;

/**
 * js通信类
 */
public class JsBridge {

    /**
     * Used to post work to the UI thread, to start activities and to set the result before
     * finishing.
     */
    protected Activity activity;
    private WebView webView;

    public JsBridge(Activity activity, final WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 按js传来的数据进行实人认证，完成后回调js的jsCallback
     *
     * @param data
     */
    @JavascriptInterface
    public void AliyunVeirfy(String data) {
        Logger.info("WebJS", "AliyunVeirfy data: " + data);
        // Null or empty data shows an error toast and returns, so the page never gets a
        // jsCallback.
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showToastResource(R.string.data_error);
            return;
        }
        // The JSON is parsed into AliVerifyInfo inside the UI-thread runnable, and
        // AliVerifyUtils.verify then hands its result to the lambda that builds the reply.
        activity.runOnUiThread(() -> AliVerifyUtils.verify(activity, new Gson().fromJson(data, AliVerifyInfo.class), aliVerifyInfo -> {
            if (webView != null) {
                JSONObject d = new JSONObject();
                try {
                    d.put("certifyId", aliVerifyInfo.certifyId);
                    d.put("cert_name", aliVerifyInfo.cert_name);
                    d.put("cert_no", aliVerifyInfo.cert_no);
                    // The token is read from UserLoginStore when verification finishes, not when
                    // the page made the call.
                    d.put("token", UserLoginStore.getToken());
                    d.put("bindType", "new");
                    // 作为js字符串字面量传入，避免数据中的引号破坏脚本
                    webView.evaluateJavascript("javascript:jsCallback(" + JSONObject.quote(d.toString()) + ")",
                            value -> Logger.info("WebJS", "AliVerify onReceiveValue: " + value));
                } catch (JSONException e) {
                    // On a JSONException the page receives no callback.
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 用系统打开js传来的支付链接
     *
     * @param url
     */
    @JavascriptInterface
    public void GoPay(String url) {
        Logger.info("WebJS", "GoPay url: " + url);
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the system to resolve the intent only
            // from its action, data and browsable category.
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        });
    }

    /**
     * 打开青少年模式的设置密码界面
     */
    @JavascriptInterface
    public void adolescentModel() {
        Logger.info("WebJS", "adolescentModel.");
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, SetPasswordActivity.class);
            // Passes the extra "type" with the value 1 to SetPasswordActivity.
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        });
    }

    /**
     * 获取实人认证的metaInfo并回调js的aliyunBind
     */
    @JavascriptInterface
    public void aliyunBind() {
        activity.runOnUiThread(() -> {
            String meta = AliVerifyUtils.getMetaInfo(activity);
            Logger.info("WebJS", "aliyunBind: " + meta);
            if (webView != null) {
                // The meta info is passed through JSONObject.quote as a JS string literal, so
                // quotes inside it cannot break the script.
                webView.evaluateJavascript("javascript:aliyunBind(" + JSONObject.quote(meta) + ")", (value) -> Logger.info("WebJS", "aliyunBind onReceiveValue: " + value));
            }
        });
    }

    /**
     * Only logs; it has no other effect.
     */
    @JavascriptInterface
    public void exit() {
        Logger.info("WebJS", "exit: ");
    }

    /**
     * Hands the exit to AppStatus.exitApp on the UI thread.
     */
    @JavascriptInterface
    public void exitApp() {
        activity.runOnUiThread(AppStatus::exitApp);
    }

    /**
     * Only logs the call.
     */
    @JavascriptInterface
    public void intoApp() {
        Logger.info("WebJS", "intoApp.");
    }

    /**
     * 结束当前界面
     *
     * @param isFace 为true时返回结果码10111，否则为0
     */
    @JavascriptInterface
    public void startlive(boolean isFace) {
        Logger.info("WebJS", "startlive: " + isFace);
        // The result is set before finish so that the code reaches the activity that started this
        // one.
        activity.setResult(isFace ? 10111 : 0);
        activity.finish();
    }
}
