package entity;

/**
 * 家族等级
 */
public class FamilyLevelItem {
    /**
     * Plain holder: level defaults to 0 and bgImg to null.
     */
    public int level;
    public String bgImg;    // background image
}
