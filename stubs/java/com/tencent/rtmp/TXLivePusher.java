/*
 * Stand-in for the Tencent LiteAV SDK's camera pusher. The camera and the encoder cannot be had
 * here, so no frame is taken, processed or sent; a push reports its begin to the listener on the
 * main thread as the SDK does, and the camera calls answer as they would on a phone whose front
 * camera has no flash.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
    }

    public boolean setBeautyFilter(int style, int beauty, int white, int ruddy) {
        return true;
    }

    public int startCameraPreview(TXCloudVideoView view) {
        return 0;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /**
     * Returns -1 for an empty url; otherwise 0, and PUSH_EVT_PUSH_BEGIN follows on the main thread.
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        handler.post(() -> {
            if (listener != null) {
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, "push begin");
                listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, param);
            }
        });
        return 0;
    }

    public void stopPusher() {
        handler.removeCallbacksAndMessages(null);
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean setMirror(boolean mirror) {
        return true;
    }

    public void setMute(boolean mute) {
    }

    /** Returns false on the front camera, which has no flash. */
    public boolean turnOnFlashLight(boolean on) {
        return !frontCamera;
    }

    /**
     * Takes each camera frame as a texture before it is encoded and returns the texture to send.
     */
    public interface VideoCustomProcessListener {

        int onTextureCustomProcess(int texture, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestoryed();
    }
}
