/*
 * Stand-in for the Tencent LiteAV SDK's TXLiveConstants: the event codes, bundle keys and render
 * modes the player and pusher stand-ins and their callers use.
 */
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final int PUSH_EVT_PUSH_BEGIN = 1002;

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    /** Bundle key of an event's message. */
    public static final String EVT_MSG = "EVT_MSG";
    /** Bundle key of the video bitrate in a net status report. */
    public static final String NET_STATUS_VIDEO_BITRATE = "VIDEO_BITRATE";

    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
}
