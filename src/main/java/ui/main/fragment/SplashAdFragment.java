/*
 * Splash advertisement screen. After the activity is created it parses the stored ad JSON, loads
 * the ad image over a placeholder and starts a countdown of adTimes seconds that shows the
 * remaining time on the skip button. Finishing (timer end or skip) posts SingleItem(17) on the
 * default EventBus and cancels the timer; onDestroy also cancels it.
 */
package ui.main.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import entity.AdInfo;

import app.item.SingleItem;

import common.base.BaseFragment;

import global.AdConfig;

import org.greenrobot.eventbus.EventBus;

import ui.image.GlideApp;

//闪屏广告页
public class SplashAdFragment extends BaseFragment {

    AdInfo adInfo; //广告数据对象
    /**
     * True while the ad is showing; finishAd sets it back to false.
     */
    public boolean skipEnabled;

    private CountDownTimer countDownTimer;
    /**
     * Starts at adTimes + 1 and is decremented before display, so with adTimes = 3 the first tick
     * shows 3.
     */
    int remainingSeconds;

    ImageView adImage;
    Button skipButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_advertise, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAdInfo();
    }

    /**
     * Cancelling here stops a pending onFinish from posting the event a second time after a skip.
     */
    private void finishAd() {
        skipEnabled = false;
        EventBus.getDefault().post(new SingleItem(17));
        cancelCountDown();
    }

    private void loadAdInfo() {
        // A null or malformed config string makes adInfo null or throws, and initView then reads
        // its fields.
        adInfo = new Gson().fromJson(AdConfig.getAdInfo(), AdInfo.class);
        initView();
    }

    private void initView() {
        adImage = rootView.findViewById(R.id.iv_ad);
        skipButton = rootView.findViewById(R.id.ad_skip);

        skipButton.setOnClickListener(v -> {
            finishAd();
        });
        skipEnabled = true;
        // The image is only loaded while the fragment has an activity; the countdown starts either
        // way.
        if (activity != null)
            GlideApp.with(activity).asBitmap()
                    .placeholder(R.mipmap.splash_bg)
                    .load(adInfo.adImg)
                    .into(adImage);
        startCountDown();
    }

    private void startCountDown() {
        // Cancelling first keeps at most one timer running.
        cancelCountDown();
        remainingSeconds = adInfo.adTimes + 1;
        skipButton.setVisibility(View.VISIBLE);
        // Total duration is adTimes × 1000 ms with a tick each second, e.g. adTimes = 5 runs for
        // 5000 ms.
        countDownTimer = new CountDownTimer(adInfo.adTimes * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (skipButton != null)skipButton.setText(getString(R.string.skip1, --remainingSeconds));
            }

            @Override
            public void onFinish() {
                finishAd();
            }
        }.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stops the timer so its callbacks do not run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

}
