package entity;

/**
 * 功能：用户vip等级所对应的实体类
 */
public class VipLevelItem {
    /**
     * vip等级
     */
    public int level;
    /**
     * vip名字颜色
     */
    public String nameColor;
    /**
     * vip头像框名
     */
    public String bgImg;
    /**
     * vip图标
     */
    public String levelImg;
}
