/*
 * Attaches a SlideShowView to a bare activity so that it loads banners from the test server. The
 * test waits for the listener's report and checks that two banners arrive. It then checks that
 * clicking the first banner starts WebViewActivity with that banner's page URL.
 */
package ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.ServerTest;
import ui.WebViewActivity;

public class SlideShowViewTest extends ServerTest {
    @Test
    public void showsTheServersBannersAndOpensTheirLinks() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SlideShowView banner = new SlideShowView(activity);
        // A boxed null means that no report has come yet. noData stores false, so only
        // onBannersLoaded(true) passes the assertion.
        Boolean[] shown = {null};
        banner.setBannerListener(new SlideShowView.OnBannerListener() {
            @Override
            public void noData() {
                shown[0] = false;
            }

            @Override
            public void onBannersLoaded(Boolean show) {
                shown[0] = show;
            }
        });
        activity.setContentView(banner);
        await(() -> shown[0] != null);
        assertEquals(Boolean.TRUE, shown[0]);
        assertEquals(2, banner.getAdapter().getCount());

        await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/banner?id=1", opened.getStringExtra("url"));
    }
}
