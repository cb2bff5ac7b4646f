/*
 * Holds one adjustable beauty or filter option: a label, an integer strength from a 0–1 fraction,
 * and either a model path or icon resource ids with a type.
 */
package com.brasarix.entity;

public class BeautyItem {
    public String text;
    public int normalIcon;
    public int selectIcon;
    public int progress;
    public int type;
    public String modelPath;

    public BeautyItem(String text, float progress, String modelPath) {
        this.text = text;
        // Scales the fraction to whole percent, and the cast truncates, so 0.355f becomes 35; this
        // constructor leaves type and both icons at 0.
        this.progress = (int)(progress * 100.0f);
        this.modelPath = modelPath;
    }

    public BeautyItem(String text, int type, float progress, int normalIcon, int selectIcon) {
        this.text = text;
        this.type = type;
        this.normalIcon = normalIcon;
        this.selectIcon = selectIcon;
        // Same scaling as above; modelPath stays null here.
        this.progress = (int)(progress * 100.0f);
    }

}
