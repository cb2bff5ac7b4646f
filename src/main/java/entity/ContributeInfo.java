/*
 * Bean with private fields and plain getters and setters for one contribution entry. It holds the
 * contribution value, consumption and VIP levels, user name, fromIdx and photo, and has no logic.
 */
package entity;

/**
 * 贡献值信息
 */
public class ContributeInfo {
    /**
     * Held as a long, so it can go past the int range used by the level fields.
     */
    private long loveLiness;//贡献值
    private int consumeLevel;//消费等级
    private int vipLevel;//会员等级
    private String userName;//用户名
    private int fromIdx;
    private String myPhoto;//头像

    public int getConsumeLevel() {
        return consumeLevel;
    }

    public int getFromIdx() {
        return fromIdx;
    }

    public long getLoveLiness() {
        return loveLiness;
    }

    public String getMyPhoto() {
        return myPhoto;
    }

    public String getUserName() {
        return userName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setConsumeLevel(int consumeLevel) {
        this.consumeLevel = consumeLevel;
    }

    public void setFromIdx(int fromIdx) {
        this.fromIdx = fromIdx;
    }

    public void setLoveLiness(long loveLiness) {
        this.loveLiness = loveLiness;
    }

    public void setMyPhoto(String myPhoto) {
        this.myPhoto = myPhoto;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
