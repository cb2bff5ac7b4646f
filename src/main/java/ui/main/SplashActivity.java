/*
 * A launch screen that decides where the user goes. onCreate shows either a one-second fade-in
 * cover or SplashAdFragment, depending on whether ad info is stored. It then watches the network,
 * copies the teen and vibrator flags into AppGlobals and fetches config. Routing happens in three
 * ways: enterApp after the fade or a SingleItem action 17, LayoutItem results for actions 256 and
 * 259 through navigateWhenReady, or a direct jump to LoginActivity. navigateWhenReady holds its
 * target while the ad's skipEnabled is true. pendingNetAction records the step to replay when the
 * network returns.
 */
package ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentTransaction;

import com.brasarix.R;

import common.util.NetworkUtil;

import entity.NetState;

import app.item.LayoutItem;
import app.item.SingleItem;

import logging.Logger;

import global.AdConfig;
import global.AppGlobals;
import global.AppStatus;
import global.ToastUtil;
import global.UserLoginStore;

import net.ApiUrls;
import net.DataGet;
import net.LoginApi;
import net.NetworkLiveData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ui.base.BaseEventActivity;
import ui.main.fragment.SplashAdFragment;
import ui.teen.TeenagerActivity;
import ui.user.LoginActivity;

public class SplashActivity extends BaseEventActivity {

    private SplashAdFragment adFragment;

    /** pending action when network disconnected
     * 0: none
     * 1: enter Login/Main
     * 2: initSession
     * */
    int pendingNetAction = 0;

    /** pending start target when ad fragment showing
     * 0: none
     * 1: login page
     * 2: main page, or teen page in teen mode
     * */
    private int pendingStartTarget = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mixiu.naixi.R.layout.ac_splash);

        // The check runs before loadConfig, which is asynchronous. Ad info fetched now therefore
        // decides the path only on a later launch.
        if (TextUtils.isEmpty(AdConfig.getAdInfo())) {
            showSplashAnimation();
        } else {
            showAdFragment();
        }
        observeNetwork();

        // Copied on every launch. SetActivity and navigateWhenReady read these globals.
        AppGlobals.isTeenMode = AdConfig.isTeenMode();
        AppGlobals.isOddsVibrator = AdConfig.isOddsVibrator();
        loadConfig();
    }


    private void showAdFragment() {
        adFragment = new SplashAdFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, adFragment, "ad");
        // Does not throw if state was already saved. The cost is that the fragment may not survive
        // a restore.
        transaction.commitAllowingStateLoss();
    }

    private void loadConfig() {
        // Only a successful result is handled here. When parseData gives null, the stored ad info
        // stays unchanged.
        DataGet.getJsonObject(ApiUrls.getConfigUrl()).subscribe(res -> {
            JSONObject info = ApiUrls.parseData(res);
            if (info != null) {
                AdConfig.setAdInfo(info.toString());
            }
        });
    }

    private void initSession() {
        // When offline, pendingNetAction is set to 2 so the network observer retries the login on
        // recovery.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToastResource(com.mixiu.naixi.R.string.no_network);
            pendingNetAction = 2;
            return;
        }
        // loginType 3 marks this stored-credential login, while the direct path in enterApp uses
        // 1.
        AppGlobals.loginType = 3;
        LoginApi.login(UserLoginStore.getIdxString(), UserLoginStore.getPassword());
    }

    private void observeNetwork() {
        // Tied to this activity's lifecycle, so LiveData delivers only while the activity is
        // started and drops the observer on destroy.
        NetworkLiveData.getInstance().observe(this, (NetState netState) -> {
            Logger.info(logTag, "onChanged: netState=" + netState);
            // A null state is ignored. Recovery replays, once, whichever action was left pending; an
            // interruption only shows a toast.
            if (netState == null) return;
            if (netState.isNetRecover) {
                if (pendingNetAction == 1) {
                    pendingNetAction = 0;
                    enterApp();
                } else if (pendingNetAction == 2){
                    pendingNetAction = 0;
                    initSession();
                }
            } else if (netState.isNetInterrupt) {
                ToastUtil.showToastResource(com.mixiu.naixi.R.string.no_network);
            }
        });
    }

    private void showSplashAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0F, 1F);
        // A 1000 ms fade from transparent to opaque. setFillAfter keeps the cover visible once it
        // ends, and the end callback enters the app.
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enterApp();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(com.mixiu.naixi.R.id.cover).startAnimation(animation);
    }

    /**
     * Offline sets pendingNetAction to 1 and waits. With no token it goes to login. In test mode
     * it starts a guest login and does not navigate here. Otherwise it opens MainActivity with
     * loginType 1 whatever the teen flag is.
     */
    private void enterApp() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToastResource(com.mixiu.naixi.R.string.no_network);
            pendingNetAction = 1;
            return;
        }
        if (TextUtils.isEmpty(UserLoginStore.getToken())) {
            startActivityAndFinish(LoginActivity.class);
        } else if (AppStatus.testMode){
            LoginApi.loginAsGuest();
        } else {
            AppGlobals.loginType = 1;
            startActivityAndFinish(MainActivity.class);
        }
    }

    /**
     * With no ad or skip not enabled, a positive target replaces the pending one. A nonzero
     * pending target then starts the activity: 1 opens login, and any other value opens the teen
     * page in teen mode or the main page otherwise. While the ad is skippable, the target is only
     * stored, and a target of 0 clears it. Example: a 256 success while skipping is allowed stores
     * 2, and a later call with 0 after skip is disabled opens MainActivity.
     */
    public void navigateWhenReady(int target) {
        if (adFragment == null || !adFragment.skipEnabled) {
            if (target > 0 && pendingStartTarget != target) {
                pendingStartTarget = target;
            }
            if (pendingStartTarget > 0) {
                Class<? extends Activity> activityClass = null;
                if (pendingStartTarget == 1) {
                    activityClass = LoginActivity.class;
                } else {
                    activityClass = AppGlobals.isTeenMode? TeenagerActivity.class : MainActivity.class;
                }
                startActivityAndFinish(activityClass);
            }
        } else {
            pendingStartTarget = target;
        }

    }

    /**
     * EventBus delivers on the main thread, so these handlers share pendingStartTarget with the
     * network observer and animation callback without extra locking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutItem itemData) {
        if (itemData == null) return;
        Logger.info(logTag, "onEvent MainEvent action: " + itemData.action);
        Logger.info(logTag, "onEvent MainEvent result: " + Integer.toHexString(itemData.result));
        // Action 256 maps result 1 to the main target 2 and anything else to login 1. Action 259
        // success also goes to 2. Action 259 failure goes straight to login when no stored id or
        // password exists, and retries initSession otherwise.
        switch (itemData.action) {
            case 256: {
                if (itemData.result != 1) {
                    navigateWhenReady(1);
                    return;
                }
                navigateWhenReady(2);
                break;
            }
            case 259: {
                if (itemData.result != 1) {
                    if (UserLoginStore.getIdx() <= 0 || TextUtils.isEmpty(UserLoginStore.getPassword())) {
                        startActivityAndFinish(LoginActivity.class);
                        return;
                    }
                    initSession();
                    return;
                }
                navigateWhenReady(2);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SingleItem itemData) {
        if (itemData == null) return;
        Logger.info(logTag, "onEvent StartEvent action: " + itemData.action);
        Logger.info(logTag, "onEvent StartEvent result: " + Integer.toHexString(itemData.result));
        // Only action 17 is handled; it replays any pending target, and with none pending (nothing
        // on the ad path starts a login) it enters the app now that the ad is over.
        if (itemData.action != 17) return;
        if (pendingStartTarget == 0) {
            enterApp();
            return;
        }
        navigateWhenReady(0);
    }
}
