/*
 * Plain data holder for one gift category tab, holding its id and type name.
 */
package entity;

/**
 * 礼物类型头标签
 */
public class GiftHeadItem {
    public int id;
    public String typeName;
}
