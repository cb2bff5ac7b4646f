/*
 * Plain data holder for one banner entry: title, image, order, click type and link.
 */
package entity;

/**
 * 广告栏内容
 */
public class BannerInfo {
    public String bannerTitle;
    public String imgUrl;
    public int orderId;
    public int clickType;
    public String openLink;
}
