/*
 * Fetches the update info, parses its data object into AutoUpdateInfo and compares its version
 * code with the running one. A newer version shows UpdateDialog, whose action opens the download
 * URL with an ACTION_VIEW intent. The toasts for an up-to-date app and for a failed request appear
 * only when userTriggered is set.
 */
package update;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import org.json.JSONObject;

import entity.AutoUpdateInfo;
import global.AppGlobals;
import global.ToastUtil;
import net.ApiUrls;
import net.DataGet;
import ui.dialog.UpdateDialog;

/**
 * Asks the server for the newest version and offers it when it is newer than this one; a check
 * the user started also says when there is nothing newer.
 */
public class UpdateChecker {
    private final FragmentActivity activity;
    private final boolean userTriggered;

    public UpdateChecker(FragmentActivity activity, boolean userTriggered) {
        this.activity = activity;
        this.userTriggered = userTriggered;
    }

    public void check() {
        DataGet.getJsonObject(ApiUrls.updateUrl()).subscribe(res -> {
            JSONObject data = ApiUrls.parseData(res);
            AutoUpdateInfo info = data == null ? null : new Gson().fromJson(data.toString(), AutoUpdateInfo.class);
            // A missing data object gives null info and falls to the else branch, so a check the
            // user started then reports the app as up to date.
            if (info != null && info.updateToVersion > AppGlobals.versionCode) {
                // Any positive isMandatory counts as mandatory.
                new UpdateDialog(info.updateContent, info.isMandatory > 0,
                        () -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl))))
                        .showIfNotShowing(activity.getSupportFragmentManager());
            } else if (userTriggered) {
                ToastUtil.showToastResource(R.string.update_latest);
            }
        }, e -> {
            if (userTriggered) {
                ToastUtil.showToastResource(R.string.no_network);
            }
        });
    }
}
