/*
 * Stand-in for SVGAPlayer-Android's SVGADynamicEntity: the texts put into named elements of a
 * movie; SVGADrawable draws them.
 */
package com.opensource.svgaplayer;

import android.text.StaticLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, StaticLayout> texts = new LinkedHashMap<>();

    public void setDynamicText(StaticLayout layout, String forKey) {
        texts.put(forKey, layout);
    }
}
