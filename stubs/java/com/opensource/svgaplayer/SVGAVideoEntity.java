/*
 * Stand-in for SVGAPlayer-Android's SVGAVideoEntity: a parsed movie, here just its frame rate and
 * frame count (see SVGAParser).
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final int fps;
    final int frames;

    SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity{fps=" + fps + ", frames=" + frames + "}";
    }
}
