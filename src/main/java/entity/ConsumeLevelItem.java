/*
 * Plain data holder for one consumption level: name color, background and level images.
 */
package entity;

/**
 * 消费等级
 */
public class ConsumeLevelItem {
    public int level;
    public String nameColor;
    public String bgImg;
    public String levelImg;
}
