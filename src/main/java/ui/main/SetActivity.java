/*
 * A settings screen. onCreate binds the layout's views and unbinds them in onDestroy. Each
 * onResume hides the test row, syncs the vibrator switch and re-measures the cache. One click
 * handler, chosen by view id, clears caches and cookies, opens account security or password setup,
 * flips the vibrator flag or logs out. The vibrator flag lives in AppGlobals.isOddsVibrator, which
 * SplashActivity loads from AdConfig at launch and toggleVibrator writes back to AdConfig.
 */
package ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jingewenku.abrahamcaijin.commonutil.AppCleanMgr;
import com.mixiu.naixi.R;

import common.base.BaseActivity;

import global.AdConfig;
import global.AppGlobals;
import global.AppStatus;
import global.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;

import net.LoginApi;

import ui.teen.SetPasswordActivity;
import ui.view.TitleView;

public class SetActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @BindView(R.id.ly_test)
    ViewGroup lyTest;

    @BindView(R.id.test_switch)
    Switch vTestSwitch;

    @BindView(R.id.vibrator_switch)
    Switch vVibratorSwitch;

    @BindView(R.id.adult_switch)
    Switch vAdult;

    Unbinder unbinder;

    @Override
    public void onClick(View v) {
        // A click that isClickAllowed rejects does nothing.
        if (!isClickAllowed()) return;
        switch (v.getId()) {
            case R.id.clear_cache:
                // Both cache directories are emptied before Glide and cookies are cleared.
                AppCleanMgr.cleanInternalCache(this);
                AppCleanMgr.cleanExternalCache(this);
                // Only the disk cache is cleared on AppStatus.executor. The memory cache below is
                // cleared on the main thread, so the order between the two is not fixed.
                AppStatus.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(SetActivity.this).clearDiskCache();
                    }
                });
                Glide.get(this).clearMemory();
                // No callback is passed, so the removal is not awaited. flush then writes the
                // cookie store to disk.
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                ToastUtil.showToastResource(R.string.setting_clear_cache_success);
                // The label is set directly rather than re-measured, since the Glide disk clear
                // may still be running.
                tvCacheSize.setText("0MB");
                break;
            case R.id.account_safe:
                launchActivity(AccountSafeActivity.class);
                break;

            case R.id.adult_switch:
                launchSetPassword();
                break;

            case R.id.test_switch:
                onTestSwitchClick();
                break;

            case R.id.odds_vibrator:
                toggleVibrator();
                break;

            case R.id.logout:
                LoginApi.logout(this);
                break;

            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so BaseActivity's setup already sees the flag.
        lightStatusBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        // Must follow setContentView, since binding looks up views in the inflated layout. The
        // returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        TitleView titleView = new TitleView(this, R.string.set, true);
        titleView.getLeft().setOnClickListener(v -> {
            finish();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls every bound field. A second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    private void launchSetPassword() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        // The "type" extra is 4 in teen mode and 1 otherwise. The result comes back under request
        // code 88.
        intent.putExtra("type", AppGlobals.isTeenMode? 4:1);
        startActivityForResult(intent, 88);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen also refreshes after returning from pages it opened.
        refreshViews();
    }

    private void refreshViews() {
        lyTest.setVisibility(View.GONE);
        // The switch mirrors AppGlobals.isOddsVibrator, which SplashActivity loads from
        // AdConfig.isOddsVibrator and toggleVibrator flips.
        vVibratorSwitch.setChecked(AppGlobals.isOddsVibrator);
        tvCacheSize.setText(calculateCacheSize());
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SetActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Adds up the internal cache directory and, only when external storage is mounted, the
     * external one. Totals of 5000 bytes or less give "0MB". Larger totals are divided by
     * 1,048,576 and shown with two decimals. For example, 3,145,728 bytes gives "3.00MB" and 6000
     * bytes gives "0.01MB".
     */
    private String calculateCacheSize() {
        long fileSize = 0;
        String cacheSize = "0MB";
        DecimalFormat df = new DecimalFormat("0.00");
        File cacheDir = this.getCacheDir();
        fileSize += com.jingewenku.abrahamcaijin.commonutil.AppFileMgr.getFileSize(cacheDir);
        // The external cache directory is measured only while the medium is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = this.getExternalCacheDir();
            fileSize += com.jingewenku.abrahamcaijin.commonutil.AppFileMgr.getFileSize(externalCacheDir);
        }
        if (fileSize > 5 * 1000) {
            cacheSize = df.format((double) fileSize / (1024 * 1024)) + "MB";
        }
        return cacheSize;
    }

    private void onTestSwitchClick() {
    }

    /**
     * The global is flipped first, so the persisted value and the switch both show the new state.
     */
    private void toggleVibrator() {
        AppGlobals.isOddsVibrator = !AppGlobals.isOddsVibrator;
        AdConfig.setOddsVibrator(AppGlobals.isOddsVibrator);
        vVibratorSwitch.setChecked(AppGlobals.isOddsVibrator);
    }

}
