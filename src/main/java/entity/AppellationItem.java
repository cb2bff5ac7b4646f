/*
 * Plain data holder for a user title, holding its number, name and image URL.
 */
package entity;

/**
 * 用户荣誉称号
 */
public class AppellationItem {
    public int appellation;
    public String name;
    public String webpUrl;
}
