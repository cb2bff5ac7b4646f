/*
 * Runs the room's live video. An anchor gets a PushFragment fed the push URL, a viewer gets a
 * PlayFragment fed the play URL, and either is placed in live_video. openVideo always tears down
 * the current fragment through closeVideo first, so one video fragment is held at a time, and
 * setVideoPaused switches between that and a pause overlay. A blurred cover, built off the main
 * thread from the room's cover or head image, becomes the viewer's background. Beauty settings are
 * loaded at construction and saved on release.
 */
package ui.room.component;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mixiu.naixi.R;
import com.brasarix.ui.SenseBeautyDialog;

import entity.SocketInfo;

import logging.Logger;

import app.item.HeaderItem;

import global.AppStatus;

import image.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import room.RoomGlobals;

import ui.image.BlurHelper;
import ui.room.live.BeautyConfigStore;
import ui.room.live.PlayFragment;
import ui.room.live.PushFragment;
import ui.room.live.VideoBase;

/**
 * 视频组件,负责房间页面的视频播放与推流打开
 */
public class VideoComponent extends BaseRoomComponent {
    private VideoBase videoFragment;
    private View videoView;
    private ViewGroup pauseView;
    private Drawable coverDrawable = null;
    private SenseBeautyDialog beautyDialog;

    public VideoComponent(FragmentActivity activity, ViewGroup container, FragmentManager fragmentManager) {
        super(activity, container, fragmentManager);
        if (videoView == null) {
            videoView = activity.findViewById(R.id.live_video);
        }
        // The cover load starts before any openVideo call. If it has not finished by then, the
        // viewer starts without that background.
        if (coverDrawable == null) {
            loadCoverImage();
        }
        BeautyConfigStore.loadConfig(activity);
        pauseView = activity.findViewById(R.id.anchor_pause);
    }

    private void handleLineMic(int action, SocketInfo.LineMicDetail lineMicDetail) {
    }

    @Override
    public void onRelease() {
        closeVideo();
        BeautyConfigStore.saveConfig();
    }

    /**
     * The fragment releases its video before it is removed. Exceptions are logged, so onRelease
     * still goes on to save the beauty config.
     */
    public void closeVideo() {
        try {
            if (videoFragment != null) {
                Logger.error(tag, "closeVideo");
                videoFragment.releaseVideo();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(videoFragment);
                transaction.commitAllowingStateLoss();
                videoFragment = null;
            }
        } catch (Exception ex) {
            Logger.printException(ex);
        }
    }

    public VideoBase getVideoFragment() {
        return videoFragment;
    }

    /**
     * Runs on AppStatus.executor. The cover URL wins, the head URL is the fallback, and with
     * neither nothing is loaded. The blur is applied and coverDrawable stored on the UI thread, so
     * only the main thread writes it. Any exception during the load is swallowed, leaving
     * coverDrawable unchanged.
     */
    public void loadCoverImage() {
        AppStatus.executor.execute(() -> {
            String imgUrl = null;
            try {
                if (!TextUtils.isEmpty(RoomGlobals.liveInfo.imgCoverUrl)) {
                    imgUrl = RoomGlobals.liveInfo.imgCoverUrl;
                } else if (!TextUtils.isEmpty(RoomGlobals.liveInfo.imgHeadUrl)) {
                    imgUrl = RoomGlobals.liveInfo.imgHeadUrl;
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    Bitmap bitmap = ImageLoader.loadBitmap(activity, imgUrl);
                    activity.runOnUiThread(() -> {
                        coverDrawable = BlurHelper.applyBlurBackground(bitmap, videoView, activity);
                    });
                }
            } catch (Exception ex) {
            }
        });
    }

    public void openVideo() {
        closeVideo();
        pauseView.setVisibility(View.GONE);
        if (RoomGlobals.isAnchor) { //主播
            videoFragment = new PushFragment();
        } else { //观众
            videoFragment = PlayFragment.newInstance(0, RoomGlobals.anchorIdx);
            if (coverDrawable != null) {
                videoFragment.setBackground(coverDrawable);
            }
            ((PlayFragment) videoFragment).setPlayCallback(new PlayFragment.PlayCallback() {
                @Override
                public void onPlayError() {
                }

                @Override
                public void onBuffering() {
                    openVideo();
                }
            });
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.live_video, videoFragment, "video");
        transaction.commitAllowingStateLoss();
        // For an anchor, startPush now finds the new fragment non-null and only sets the push URL.
        if (RoomGlobals.isAnchor) {
            startPush();
        } else {
            videoFragment.setUrl(RoomGlobals.liveInfo.playUrl);
        }
    }

    public void setVideoPaused(boolean pause) {
        if (pause) {
            closeVideo();
            pauseView.setVisibility(View.VISIBLE);
        } else {
            openVideo();
        }
    }

    public void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = new SenseBeautyDialog();
        }
        beautyDialog.show(activity.getSupportFragmentManager(), "beauty");
    }

    /**
     * If no fragment exists, openVideo builds one. For an anchor, openVideo itself calls back into
     * startPush, so on that path setUrl receives the push URL from both calls. For a viewer, only
     * the play URL is set.
     */
    public void startPush() {
        if (videoFragment == null) {
            openVideo();
        }
        if (RoomGlobals.isAnchor) {
            videoFragment.setUrl(RoomGlobals.liveInfo.pushUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeaderItem event) {
        if (event == null) {
            return;
        }
        Logger.info(tag, "onEvent VideoEvent " + Integer.toHexString(event.itemType));
        switch (event.itemType) {
            // All three codes go to handleLineMic, with the itemType itself as the action.
            case 973213697:
            case 973213698:
            case 973213699:
                handleLineMic(event.itemType, (SocketInfo.LineMicDetail) event.payloads[0]);
                break;
            default:
                break;
        }
    }
}
