/*
 * Public-field holder for one gift: its images and icons, name, price, class, sort order, send
 * type, units, tips and the needLevel and needConsumeLevel thresholds.
 */
package entity;

/**
 * 礼物信息
 */
public class GiftItem {
    public String svgaUrl;
    public String webpUrl;
    public String picName;
    public String rightTopIcon;
    public String leftTopIcon;
    public int itemId;
    public String itemName;
    public int itemPrice;   // item price
    public int classType;   // item class
    public int sortID;
    public int sendType;
    public String itemTips;
    public String units;
    public String runWayBgUrl;
    public int needLevel;
    public int needConsumeLevel;
}
