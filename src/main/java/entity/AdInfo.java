/*
 * Plain data holder for one advertisement entry, with public fields only.
 */
package entity;

/**
 * 广告信息
 */
public class AdInfo {
    public String adImg;
    public String adLink;
    public String adName;
    public int adTimes;
}
