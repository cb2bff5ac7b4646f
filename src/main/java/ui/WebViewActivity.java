/*
 * Shows a URL in a full-screen WebView under a TitleView whose left button closes the activity.
 * JavaScript and DOM storage are enabled, and a JsBridge bound to this activity and its view is
 * exposed to the page. The Back key steps through page history before leaving.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import net.JsBridge;

import ui.view.TitleView;

/**
 * A web page under a title bar; the page can call JsBridge as window.android. Extras "name" (the
 * title; empty shows the page's own title) and "url", as the number-auth page's protocol action
 * passes them.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // Whatever title TitleView starts with is replaced by the passed title on the next lines;
        // a missing title leaves the text empty until the page reports one.
        new TitleView(this, R.string.app_name, true).getLeft().setOnClickListener(v -> finish());
        TextView titleText = findViewById(R.id.title_text);
        String title = getIntent().getStringExtra("name");
        titleText.setText(title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this, webView), "android");
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    titleText.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity goes away.
        webView.destroy();
    }
}
