package entity;

/**
 * 魅力等级
 */
public class CharmLevelItem {
    /**
     * Plain holder: the image strings stay null until assigned.
     */
    public int level;
    public String bgImg;    // background image
    public String levelImg; // level icon
}
