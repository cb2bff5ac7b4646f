/*
 * Checks that an intent with the protocol-web action resolves to WebViewActivity, that the
 * activity takes its title from the "name" extra and loads the "url" extra from this test's
 * server, and that the page's start-live bridge call ends the activity with result 10111. The
 * webView helper walks the view tree depth-first for the first WebView.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mixiu.naixi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import net.ApiUrls;
import net.JsBridge;
import testing.ServerTest;

public class WebViewActivityTest extends ServerTest {
    /**
     * Depth-first: a WebView is returned as itself, otherwise each child is searched in order and
     * the first hit wins; null when the subtree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void loadsThePageAndAnswersStartLive() {
        Intent intent = new Intent("com.mytel.protocolWeb").putExtra("name", "《用户协议》")
                .putExtra("url", ApiUrls.getAgreementUrl());
        assertEquals(WebViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // The resolve check above covers the manifest entry for the action; the explicit class is
        // then set so Robolectric builds that activity.
        intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("《用户协议》", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        ShadowWebView web = shadowOf(webView(activity.getWindow().getDecorView()));
        // The agreement URL must be built on the base URL ServerTest set, or this path would not
        // match.
        assertEquals(server.baseUrl() + "/page/agreement", web.getLastLoadedUrl());

        ((JsBridge) web.getJavascriptInterface("android")).startlive(true);
        assertEquals(10111, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
