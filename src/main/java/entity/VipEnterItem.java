/*
 * Plain holder for a name, an svgaUrl and a rank level.
 */
package entity;

public class VipEnterItem {
    /**
     * 排行名称
     */
    public String name;

    public String svgaUrl;
    /**
     * 排名等级
     */
    public int ranklevel;
}
