/*
 * Plays a live stream through a TXLivePlayer drawn in the fragment's video view. The URL may
 * arrive before or after the view exists: setUrl stores it and plays only once onViewCreated has
 * built the player and set inited, while onViewCreated plays any URL already stored. Mute and
 * background are kept in fields in the same way and applied once the player or view is ready.
 * Player events become the PlayCallback's buffering and error calls. releaseVideo stops playback
 * and drops the callback.
 */
package ui.room.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mixiu.naixi.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import logging.Logger;

public class PlayFragment extends VideoBase {

    private TXLivePlayer player;
    private TXCloudVideoView videoView;
    private boolean playStarted = false;
    private boolean muted = false;
    private boolean inited;

    private int playType;
    private String url;
    private boolean anchorVideoState;
    private View contentView;
    private Drawable background;

    PlayCallback callback;

    /**
     * The play type and user id go into the arguments bundle, under the keys that initArguments
     * reads back.
     */
    public static PlayFragment newInstance(int playType, int userId) {
        PlayFragment contentFragment = new PlayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PLAY_TYPE", playType);
        bundle.putInt("PLAY_USER_ID", userId);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // The play type read here is overwritten by startPlayback, which derives it from the URL
        // scheme.
        playType = bundle.getInt("PLAY_TYPE", 0);
        bundle.getInt("PLAY_USER_ID", 0);
    }

    @Override
    public void releaseVideo() {
        Logger.info(fragmentTag, "closeVideo");
        try {
            // The player is nulled after stopping, so a later call, such as the one onDestroyView
            // makes, skips this block.
            if (player != null) {
                player.stopPlay(true);
                videoView.onDestroy();
                player = null;
            }
            if (callback != null) {
                callback = null;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public void pauseVideo() {
        Logger.info(fragmentTag, "暂停视频");
        // Only a player that is playing gets paused, and resumeVideo only resumes one that is not
        // playing, so repeated lifecycle calls do nothing extra.
        if (player != null && player.isPlaying()) {
            player.pause();
            Logger.info(fragmentTag, "显示封面");
        }
    }

    @Override
    public void resumeVideo() {
        Logger.info(fragmentTag, "恢复视频");
        if (player != null && !player.isPlaying()) {
            player.resume();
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
        Logger.info(fragmentTag, "startPlayer isInited：" + inited);
        Logger.info(fragmentTag, "startPlayer playUrl1：" + url);
        // A call with the same URL while playback is running is ignored. Any other call stores the
        // URL and, if the view is ready, starts it.
        if (player != null && player.isPlaying()) {
            // 参数没有变化
            if (url.equals(this.url)) {
                return;
            }
        }
        this.url = url;
        // Before onViewCreated the URL is only stored; onViewCreated starts it once the player
        // exists.
        if (inited) {
            startPlayback();
        }
    }

    private void startPlayback() {
        // A URL beginning with "rtmp" plays as RTMP, and anything else, e.g. one beginning with
        // "http", plays as FLV.
        playType = url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        Logger.info(fragmentTag, "startShow 开始播放 url：" + url);
        Logger.info(fragmentTag, "startShow 开始播放 type：" + playType);
        // After releaseVideo the player is null, and the stored URL is not played.
        if (player != null) {
            player.startPlay(url, playType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fm_video_player, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoView = view.findViewById(R.id.video_tx_view);
        player = new TXLivePlayer(getActivity());
        player.setPlayerView(videoView);

        TXLivePlayConfig config = new TXLivePlayConfig();
        // The cache time adjusts automatically within the 1.0 to 5.0 range given below.
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1.0f);
        config.setMaxAutoAdjustCacheTime(5.0f);
        config.enableAEC(true);
        player.setConfig(config);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                Logger.info(fragmentTag, "event: " + event);
                Logger.info(fragmentTag, "isAnchorVideoStateChange: " + anchorVideoState);
                // Mute can only be applied once playback has begun, so the stored value is
                // replayed here. A begin also arms the report of the next buffering.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    playStarted = true;
                    anchorVideoState = true;
                    Logger.info(fragmentTag, "onPlayEvent bMute = " + muted);
                    setMute(muted);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                    // Buffering is reported at most once per begin. The flag is cleared when the
                    // callback fires and set again on the next begin, so later loading events in
                    // between stay silent. With no callback set, the flag stays armed.
                    if (anchorVideoState) {
                        if (callback != null) {
                            anchorVideoState = false;
                            callback.onBuffering();
                        }
                    }
                } else if (event == 3005 || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    // Event 3005 and a network disconnect both end up here, and each reports a
                    // play error.
                    if (callback != null) {
                        callback.onPlayError();
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle status) {

            }
        });
        // A background that was set before the view existed is applied now.
        if (background != null) {
            videoView.setBackground(background);
        }
        // inited is set before the stored URL is played, so any setUrl call from now on starts
        // playback at once.
        inited = true;
        Logger.info(fragmentTag, "onViewCreated");
        if (!TextUtils.isEmpty(url)) {
            startPlayback();
        }
    }

    /**
     * 设置是否静音
     */
    public void setMute(boolean bMute) {
        Logger.info(fragmentTag, "setMute");
        this.muted = bMute;
        // Before PLAY_EVT_PLAY_BEGIN only the stored value changes. The begin handler later
        // applies it to the player.
        if (playStarted && player != null) {
            player.setMute(bMute);
            Logger.info(fragmentTag, "mPlayerManager setMute");
        }
    }

    /**
     * releaseVideo clears the callback, so one set before a release does not carry over.
     */
    public void setPlayCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public interface PlayCallback {

        void onPlayError();

        void onBuffering();

    }

}
