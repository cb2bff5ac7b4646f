/*
 * Stand-in for the Tencent LiteAV SDK's pusher listener: push events (TXLiveConstants.PUSH_*) and
 * net status reports, on the main thread.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
