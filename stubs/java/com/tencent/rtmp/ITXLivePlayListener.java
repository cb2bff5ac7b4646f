/*
 * Stand-in for the Tencent LiteAV SDK's player listener: play events (TXLiveConstants.PLAY_*) and
 * net status reports, on the main thread.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
