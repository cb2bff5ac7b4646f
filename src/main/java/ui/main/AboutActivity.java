/*
 * About screen that shows the app version and, from its rows, opens the agreement and privacy web
 * pages or runs an update check. onClick maps each row id to a title and a URL and opens them in
 * WebViewActivity. The update row runs the check instead, and one UpdateChecker is reused across
 * taps.
 */
package ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import global.AppGlobals;

import update.UpdateChecker;

import net.ApiUrls;

import ui.WebViewActivity;
import ui.view.TitleView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    UpdateChecker updater;

    private void checkUpdate() {
        if (updater == null) {
            updater = new UpdateChecker(this, true);
        }

        updater.check();
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, AboutActivity.class);

        context.startActivity(intent);
    }

    @Override public void onClick(View v) {
        if (!isClickAllowed()) {
            return;
        }
        String title;
        String url;
        // The update row returns from inside the switch, and unknown ids also return, so only the
        // three page rows reach WebViewActivity.start.
        switch (v.getId()) {
        case R.id.ly_anchor_agreement:
            title = getString(R.string.about_anchor_agreement);
            url = ApiUrls.anchorAgreementUrl();
            break;
        case R.id.ly_privacy:
            title = getString(R.string.about_privacy_clause);
            url = ApiUrls.getPrivacyUrl();
            break;
        case R.id.ly_update:
            checkUpdate();
            return;
        case R.id.ly_user_agreement:
            title = getString(R.string.about_user_agreement);
            url = ApiUrls.getAgreementUrl();
            break;
        default:
            return;
        }
        WebViewActivity.start(this, title, url);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class's onCreate
        // runs.
        lightStatusBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about);

        //设置标题
        TitleView titleView = new TitleView(this, R.string.about, true);
        titleView.getLeft().setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.about_ver)).setText(getString(R.string.about_ver, AppGlobals.versionName));

    }
}
