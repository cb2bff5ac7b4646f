/*
 * Shows a web page in a dialog anchored to the screen bottom and sends some navigations out to
 * other apps. The constructor stores the address; initViews builds and configures a WebView,
 * attaches InterceptingWebViewClient and calls loadUrlWithParams, which appends token, package and
 * version before loading. Each in-page navigation passes through handleUrl, which either fires an
 * external intent or lets the WebView load. onDestroyView tears the view down through
 * releaseWebView, which nulls the field so a later check skips it.
 */
package ui.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import logging.Logger;
import global.AppGlobals;
import global.UserLoginStore;

public class WebViewFragment extends BaseDialogFragment {
    private WebView webView=null;
    private String url;

    /**
     * The height goes straight to the inherited field; all three layout fields are set before any
     * view is built.
     */
    public WebViewFragment(String url, int height) {
        super();
        this.height = height;

        this.gravity = Gravity.BOTTOM;
        this.clearDim = false;

        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_webview;
    }


    @Override
    protected void initViews(View v) {
        // Built in code with the host activity as context; the root v must be a ViewGroup because
        // it is cast to add this view.
        this.webView = new WebView(this.getActivity());

        WebSettings webSettings = this.webView.getSettings();
        //  设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // setSafeBrowsingEnabled exists only from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        //  设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebViewClient(new WebViewFragment.InterceptingWebViewClient());

        Logger.info(this.fragmentTag, "url: " + this.url);

        ((ViewGroup) v).addView(this.webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        this.loadUrlWithParams();
    }

    /**
     * Precondition: webView is non-null. The page is stopped and replaced by empty HTML before
     * destroy, since the view is unusable afterwards; clearCache(true) also removes disk files.
     */
    public void releaseWebView() {
        this.webView.stopLoading();
        this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        this.webView.getSettings().setJavaScriptEnabled(false);
        this.webView.clearHistory();
        this.webView.clearCache(true);
        this.webView.destroy();
        this.webView = null;
    }

    /**
     * Changes url in place, so each call appends another set. With no query, "/pay" becomes
     * "/pay?token=T&package=P&version=V"; "/pay?id=7" gets "&token=T…". When webView is null the
     * address is only built and logged.
     */
    public void loadUrlWithParams() {
        this.url += this.url.contains("?") ? "&" : "?";
        String token = UserLoginStore.getToken();
        this.url += "token=" + token;
        this.url += "&package=" + AppGlobals.packageName;
        this.url += "&version=" + AppGlobals.versionCode;

        if (null != this.webView) {
            this.webView.loadUrl(this.url);
        }

        // keep the token out of the log
        Logger.info(this.fragmentTag, "setUrl: " + this.url.replace("token=" + token, "token=***"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != this.webView) {
            this.releaseWebView();
        }
    }

    public class InterceptingWebViewClient extends WebViewClient {
        /**
         * Returning true keeps the WebView on its page; otherwise the base client's answer is
         * returned.
         */
        private boolean handleUrl(WebView webView, String url) {
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // If launching fails, e.g. because no app handles the scheme, a dialog offers a
                // download page or cancel; the link is consumed either way.
                try {
                    getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    getContext().startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            Uri uri = Uri.parse(url);
            String extBrowser = uri.getQueryParameter("browser");
            // A query parameter browser=system sends the page to an external app instead of this
            // dialog.
            if ("system".equals(extBrowser)) {
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                return true;
            } else if (url.contains(".apk")) {
                //跳转系统下载器下载
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // Any URL containing ".apk", query included, also leaves the WebView.
                startActivity(i);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return this.handleUrl(webView, uri.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.info(fragmentTag, "shouldOverrideUrlLoading: " + url);
            return this.handleUrl(webView, url);
        }
    }
}
