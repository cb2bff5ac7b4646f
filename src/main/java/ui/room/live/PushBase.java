/*
 * Extends the video fragment contract with mirror, mute, camera switching and a paused flag.
 */
package ui.room.live;

public abstract class PushBase extends VideoBase {

    protected boolean paused = false;

    public abstract void setMirror(boolean mirror);

    public abstract void setMute(boolean bMute);

    public abstract void switchCamera(boolean on);

}
