/*
 * Publishes the camera through a TXLivePusher shown in the fragment's video view and sends every
 * frame through a BeautyProcessor. onViewCreated configures the pusher, starts the preview and
 * sets inited. Publishing starts 200 ms after both the view and a URL exist, triggered by
 * whichever of onViewCreated or setUrl comes second. Flash, mirror and camera choices are written
 * to BeautyProcessor's static flags and re-applied on every start. A run of network reports with
 * zero video bitrate restarts the preview and publishing.
 */
package ui.room.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mixiu.naixi.R;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import logging.Logger;

import room.RoomGlobals;

public class PushFragment extends PushBase {

    private TXCloudVideoView videoView;
    private TXLivePusher pusher;
    private String pushUrl;
    /**
     * 是否已初始化推流
     */
    private boolean inited;
    private TXLivePushConfig pushConfig;
    private Drawable background;

    private int retryCount = 0;
    private boolean restarting = false;
    private BeautyProcessor beautyProcessor;

    private void restartLive() {
        Logger.info(fragmentTag, "reStartLive " + retryCount);
        // restarting stays true until a report with nonzero bitrate clears it, so repeated calls
        // before then run at most one restart.
        if (restarting) {
            return;
        }
        restarting = true;
        // Preview and pusher are stopped, and the saved config is re-applied, before the preview
        // restarts. Publishing then resumes through startLive after its delay.
        pusher.stopCameraPreview(true);
        pusher.stopPusher();
        pusher.setConfig(pushConfig);
        pusher.startCameraPreview(videoView);
        startLive();
    }

    private void startLive() {
        Logger.info(fragmentTag, "startLive");
        // The handler posts to the calling thread's looper. The pusher may have been released
        // during the 200 ms wait, hence the null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info(fragmentTag, "startLive 开始推流 url：" + pushUrl);
                if (pusher != null) {
                    int ret = pusher.startPusher(pushUrl);
                    Logger.info(fragmentTag, "startLive ret：" + ret);
                    // The stored flags are re-applied after every start, so choices made earlier
                    // survive restarts. When the stored choice is the back camera,
                    // switchCamera(false) toggles the pusher over to it.
                    setFlashLight(BeautyProcessor.flashOn);
                    setMirror(BeautyProcessor.mirrorOn);
                    if (!BeautyProcessor.frontCamera) {
                        switchCamera(false);
                    }
                }
            }
        }, 200);
    }

    @Override
    public void releaseVideo() {
        Logger.info(fragmentTag, "closeVideo");
        try {
            if (pusher != null) {
                pusher.stopCameraPreview(true);
                pusher.stopPusher();
                // beautyProcessor is created together with pusher in onViewCreated, so it is
                // non-null whenever pusher is.
                beautyProcessor.pause();
                beautyProcessor = null;
                pusher.setPushListener(null);
                videoView.onDestroy();
                pusher = null;
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so teardown from onDestroyView carries on.
            Logger.printException(e);
        }
    }

    @Override
    public void pauseVideo() {
        Logger.info(fragmentTag, "暂停推流");
        if (videoView != null) {
            videoView.onPause();
        }
        if (pusher != null) {
            pusher.pausePusher();
            // paused gates resumeVideo, so a resume without an earlier pause does nothing.
            paused = true;
            if (RoomGlobals.isInit && TextUtils.isEmpty(pushUrl)) {
            }
        }
    }

    @Override
    public void resumeVideo() {
        Logger.info(fragmentTag, "恢复推流");
        if (paused) {
            paused = false;
            if (videoView != null) {
                videoView.onResume();
            }
            if (pusher != null) {
                pusher.resumePusher();
                if (RoomGlobals.isInit && TextUtils.isEmpty(pushUrl)) {
                }
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        this.background = background;
        if (videoView != null) {
            videoView.setBackground(background);
        }
    }

    @Override
    public void setUrl(String url) {
        Logger.info(fragmentTag, "start pushUrl：" + inited);
        this.pushUrl = url;
        // Before the view exists only the URL is kept, and onViewCreated starts publishing with
        // it.
        if (inited) {
            startLive();
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        if (pusher != null) {
            pusher.setMirror(mirror);
            // The static flag changes only when a pusher exists, so it tracks what was actually
            // applied.
            BeautyProcessor.mirrorOn = mirror;
        }
    }

    @Override
    public void setMute(boolean bMute) {
        if (pusher != null) {
            pusher.setMute(bMute);
            BeautyProcessor.muted = bMute;
        }
    }

    @Override
    public void switchCamera(boolean on) {
        if (pusher != null) {
            // pusher.switchCamera() toggles the camera, so on must name the camera the toggle
            // leads to. The flag only records that value.
            BeautyProcessor.frontCamera = on;
            pusher.switchCamera();
            // Switching to the front camera also turns the flash off and clears its flag.
            if (BeautyProcessor.frontCamera) {
                setFlashLight(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_video_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = view.findViewById(R.id.video_tx_view);
        if (background != null) {
            videoView.setBackground(background);
        }
        // 初始化推流器
        pusher = new TXLivePusher(getActivity());
        pushConfig = new TXLivePushConfig();
        // 设置推视频流时的视频参数
        pushConfig.enableNearestIP(true);
        pushConfig.setTouchFocus(false);

        // 开启回声消除
        pushConfig.enableAEC(true);
        pushConfig.setCustomModeType(8);
        pusher.setConfig(pushConfig);
        pusher.setVideoQuality(3, true, false);
        pusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle bundle) {
                Logger.info(fragmentTag, "onPushEvent event: " + event + ", " + bundle.getString(TXLiveConstants.EVT_MSG));
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                int videoBitrate = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE);
                // Each report with zero video bitrate counts. Above 10 in a row, publishing
                // restarts. Any report with data resets the count.
                if (videoBitrate == 0) {
                    retryCount++;
                    Logger.info(fragmentTag, "onNetStatus 未采集到数据 " + retryCount);
                } else {
                    retryCount = 0;
                    // The first report with data after a restart ends it, which allows a later
                    // restart.
                    if (restarting) {
                        restarting = false;
                        Logger.info(fragmentTag, "onNetStatus 重连成功" + retryCount);
                    }
                }
                // The 11th zero-bitrate report in a row starts a restart. retryCount is not reset
                // by it, so each further zero report calls restartLive again, and the restarting
                // flag turns those calls away.
                if (retryCount > 10) {
                    Logger.info(fragmentTag, "onNetStatus first" + retryCount);
                    restartLive();
                }
            }
        });
        pusher.startCameraPreview(videoView); // 设置摄像头
        // The pusher's built-in beauty is set to zero, and the BeautyProcessor installed next
        // processes each frame instead.
        pusher.setBeautyFilter(0, 0, 0, 0);
        beautyProcessor = new BeautyProcessor();
        pusher.setVideoProcessListener(beautyProcessor);

        // inited is set only after the pusher and processor exist, so a setUrl call from now on
        // starts publishing directly.
        inited = true;
        Logger.info(fragmentTag, "onViewCreated");
        if (!TextUtils.isEmpty(pushUrl)) {
            startLive();
        }
    }

    public void setFlashLight(boolean on) {
        if (pusher != null) {
            pusher.turnOnFlashLight(on);
            BeautyProcessor.flashOn = on;
        }
    }

}
