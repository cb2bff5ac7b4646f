/*
 * Ties video playback to the fragment lifecycle. onPause and onResume call pauseVideo and
 * resumeVideo, and onDestroyView calls releaseVideo. Subclasses must therefore cope with
 * releaseVideo running again after an explicit release.
 */
package ui.room.live;

import android.content.Context;
import android.graphics.drawable.Drawable;

import common.base.BaseFragment;

import logging.Logger;

public abstract class VideoBase extends BaseFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseVideo();
    }

    public abstract void setUrl(String url);

    public void setBackground(Drawable background) {
    }

    public abstract void releaseVideo();

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(fragmentTag, "onPause");
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(fragmentTag, "onResume");
        resumeVideo();
    }
}
