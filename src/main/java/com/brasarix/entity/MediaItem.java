/*
 * Holds a media entry's name, bitmap and model string; the video-path accessors read and write
 * name, and the thumb accessors read and write icon, so each pair shares one field.
 */
package com.brasarix.entity;

import android.graphics.Bitmap;

public class MediaItem  {
    public String name;
    public Bitmap icon;
    public String model;

    public MediaItem() {

    }
    public MediaItem(String name, Bitmap icon, String model) {
        this.name = name;
        this.icon = icon;
        this.model = model;
    }

    public void setVideoPath(String path) {
        this.name = path;
    }
    public String getVideoPath() {
        return this.name;
    }

    public void setThumb(Bitmap thumb) {
        this.icon = thumb;
    }
    public Bitmap getThumb() {
        return this.icon;
    }
}
