/*
 * Plays SVGA animations from a queue, one at a time, with an optional sound taken from the local
 * cache. enqueue adds an item and calls playNext only once the view exists and nothing is playing.
 * playNext takes the first item with a path and loads it from assets, a cached file or its URL.
 * The sound and the animation load in parallel, and the readyToPlay and prepared flags let
 * whichever finishes second start the MediaPlayer. onFinished, reached from the SVGA callback and
 * the decode error callbacks, releases the sound, tells the listener and plays the next item or
 * resets.
 */
package ui.room.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mixiu.naixi.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import common.base.BaseFragment;
import common.util.ObjectUtil;

import entity.SVGInfo;

import global.BaseConfig;

import logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * SVGA 动画播放
 */
public class SvgaPlayerFragment extends BaseFragment implements SVGACallback, MediaPlayer.OnPreparedListener {

    private SVGAImageView svgImageView;
    /**
     * Set when an item starts and on each frame step; while true, enqueue only queues. Cleared by
     * resetState and stop.
     */
    private boolean started;
    private SVGAParser svgParser;
    /*事件回调，状态改变*/
    private PlayListener listener;
    /**
     * Item being played; decode callbacks that find it null, after stop or an error, drop their
     * result.
     */
    private SVGInfo currentInfo = null;
    /**
     * Pending items; index 0 plays next.
     */
    private List<SVGInfo> queue = new ArrayList<>();
    /**
     * True between onViewCreated and onDestroyView; enqueue waits for it.
     */
    private boolean viewReady;

    private MediaPlayer mediaPlayer;
    //准备好了播放
    private boolean readyToPlay;

    /**
     * Set by onPrepared and cleared by releaseAudio; with readyToPlay it decides who starts the
     * sound. Example: if decoding ends first, readyToPlay is already true and onPrepared starts
     * the player; if preparing ends first, the decode callback starts mediaPlayer.
     */
    private boolean prepared;

    private void playFile(File file) {
        try {
            Logger.infoWithDefaultTag("displayFile file: " + file.getName());
            FileInputStream fileInputStream = new FileInputStream(file);

            // Decoding is asynchronous; the callbacks below run later, possibly after stop() has
            // cleared currentInfo.
            svgParser.decodeFromInputStream(fileInputStream, "svga", new SVGAParser.ParseCompletion() {

                @Override
                public void onError() {
                    // A cached file that cannot be parsed ends this item, so the queue moves on.
                    currentInfo = null;
                    onFinished();
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    Logger.infoWithDefaultTag("playLocalSVG videoItem: " + videoItem);
                    // Drops the result if the host activity is gone or the item was cancelled
                    // meanwhile.
                    if (getActivity() == null || currentInfo == null) return;

                    if (svgImageView == null) return;
                    svgImageView.setVideoItem(videoItem);
                    // Shows frame 0 and, with true, plays on from it.
                    svgImageView.stepToFrame(0, true);
                    readyToPlay = true;
                    if (prepared && mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }, true);
        } catch (Exception e) {
            // A failure to open the file ends the item the same way as onError.
            e.printStackTrace();
            currentInfo = null;
            onFinished();
        }
    }

    private void playUrl(String urlString) {
        Logger.error(fragmentTag, "displayUrlSVG url: " + urlString);
        try {
            URL url = new URL(urlString);


            svgParser.decodeFromURL(url, new SVGAParser.ParseCompletion() {

                @Override
                public void onError() {
                    // When the download fails, currentInfo is cleared and onFinished() is called so
                    // the queue moves on.
                    currentInfo = null;
                    onFinished();
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (getActivity() == null || currentInfo == null) return;

                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    // Fills the text slot keyed kuangwenzi with the sender name in its own colour
                    // followed by the svg_content_enter string.
                    dynamicEntity.setDynamicText(buildNameLayout(currentInfo.fromName,
                            activity.getString(R.string.svg_content_enter)), "kuangwenzi");

                    svgImageView.setImageDrawable(drawable);
                    svgImageView.startAnimation();
                    readyToPlay = true;
                    if (prepared && mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            currentInfo = null;
            onFinished();
        }
    }

    private void playAudio(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl))
            return;

        if (activity == null) return;

        try {
            // Releasing first keeps a single MediaPlayer alive and resets prepared for the new
            // one.
            releaseAudio();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(this);
            // Prepares asynchronously and reports to onPrepared on this fragment; a failure here
            // is only logged and the animation plays without sound.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetState() {
        started = false;
        readyToPlay = false;
        releaseAudio();
    }

    private void markStarted() {
        if (!started)
            started = true;
    }


    private void playNext() {
        // Without an activity or with an empty queue nothing changes, so started keeps its value.
        if (getActivity() == null || queue.isEmpty())
            return;
        if (svgParser == null)
            svgParser = new SVGAParser(getContext());
        // The item that just finished is not played again; items without a path are skipped.
        currentInfo = null;
        while (!queue.isEmpty()) {
            // Example: queue [A without path, B, C] removes A and B, plays B and leaves [C].
            SVGInfo next = queue.remove(0);
            if (!TextUtils.isEmpty(next.path)) {
                currentInfo = next;
                break;
            }
        }
        if (currentInfo == null) { // only items without a path were left: the queue is done
            resetState();
            return;
        }
        //队列没空，播放
        markStarted();

        synchronized (this) {
            //有音频
            if (!TextUtils.isEmpty(currentInfo.audioPath)) {
                // Sound plays only if its file is already cached; otherwise the item runs silent.
                File file = BaseConfig.getCachedLargeFile(currentInfo.audioPath);
                if (file != null) {
                    playAudio(file.getPath());
                }
            }
            if (currentInfo.isAsset) { //本地加载
                playAsset(currentInfo);
            } else if (currentInfo.path.startsWith("http")) { //图片有网络地址
                // A cached copy is decoded from disk; otherwise the animation is fetched from the
                // URL.
                File file = BaseConfig.getCachedLargeFile(currentInfo.path);
                if (file != null) {
                    playFile(file);
                } else {
                    playUrl(currentInfo.path);
                }
            }
        }

    }

    private void releaseAudio() {
        prepared = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 一次svg播放结束
     */
    @Override
    public void onFinished() {
        // Runs once per item end, so listener.onFinished is called once for each played or failed
        // item.
        releaseAudio();
        if (listener != null)
            listener.onFinished();
        // With items left, the next one starts right away and started stays true.
        if (queue.isEmpty()) { //没有更多
            resetState();
        } else {
            playNext();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {
        // Each frame marks playback as started, so items enqueued mid-animation wait in the queue.
        markStarted();
    }

    public void enqueue(SVGInfo svgInfo, boolean prior) {
        // Example: [A, B] plus C with prior gives [C, A, B]; the item already playing is not
        // interrupted.
        if (prior) { //优先，塞到队列的最前面
            queue.add(0, svgInfo);
        } else { //正常排队
            queue.add(svgInfo);
        }
        // Until the view exists, items just wait for onViewCreated. While something is playing,
        // onFinished() pulls the next item.
        if (!viewReady || started) {
            return;
        }
        playNext();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) { // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fm_svgplayer, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping drops every queued item, and clearing viewReady makes later enqueue calls only
        // queue.
        stop();
        viewReady = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (readyToPlay) {
            mp.start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        svgImageView = view.findViewById(R.id.svg_iv);
        svgImageView.setCallback(this);
        viewReady = true;
        if (!queue.isEmpty()) {
            playNext();
        }
    }

    public void stop() {
        started = false;
        svgImageView.stopAnimation(true);
        currentInfo = null;
        queue.clear();
        releaseAudio();
    }

    /**
     * 构建带名字颜色的文字布局
     */
    public StaticLayout buildNameLayout(String name, String value) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (ObjectUtil.isEmpty(name))
            name = getString(R.string.secret_user);
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(my.common.R.color.svg_name_tv)), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
        builder.append(value);
        // The layout uses width 0, centre alignment, line spacing multiplier 1 and no extra
        // spacing.
        return new StaticLayout(builder, 0, builder.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1F, 0F, false);
    }

    public void playAsset(SVGInfo assetSVGInfo) {
        try {
            Logger.infoWithDefaultTag("playLocalSVG assetName: " + assetSVGInfo.path);
            // A fresh parser is made for every asset.
            svgParser = new SVGAParser(getContext());
            svgParser.decodeFromAssets(assetSVGInfo.path, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    currentInfo = null;
                    onFinished();
                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    Logger.infoWithDefaultTag("playLocalSVG videoItem: " + videoItem);
                    // The listener hears that the asset is ready before it is shown, even when the
                    // view is already gone.
                    if (listener != null)
                        listener.onAssetReady(assetSVGInfo);
                    if (svgImageView != null) {
                        svgImageView.setVideoItem(videoItem);
                        svgImageView.stepToFrame(0, true);
                    }
                    readyToPlay = true;
                    if (prepared && mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * onFinished fires after each item ends or fails to decode; onAssetReady fires only for asset
     * items once decoded.
     */
    public interface PlayListener {
        /*播放结束*/
        void onFinished();

        /*资源准备好*/
        void onAssetReady(SVGInfo svg);
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }
}
