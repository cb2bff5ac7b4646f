/*
 * Stand-in for the Tencent LiteAV SDK's pusher settings. The pusher stand-in encodes nothing, so
 * its settings change nothing.
 */
package com.tencent.rtmp;

public class TXLivePushConfig {

    public void enableNearestIP(boolean enable) {
    }

    public void setTouchFocus(boolean touchFocus) {
    }

    public void enableAEC(boolean enable) {
    }

    public void setCustomModeType(int type) {
    }
}
