/*
 * Holds the user fields shared by richer user types, filled either by Gson or by the JSON
 * constructor. For Gson, the SerializedName annotations map the userName and myPhoto keys onto
 * nickname and imgHeadUrl, and the JSON constructor reads those same keys by hand. The JSON path
 * also turns a hex numberColor into an ARGB int and maps a semicolon list of numeric codes to
 * title strings through BaseConfig. cloneInfo returns a shallow copy.
 */
package entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import global.BaseConfig;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserInfo implements Cloneable {
    /**
     * 用户idx
     */
    public int idx;
    /**
     * 用户昵称
     */
    @SerializedName("userName")
    public String nickname;
    /**
     * 用户头像
     */
    @SerializedName("myPhoto")
    public String imgHeadUrl;
    /**
     * 用户性别
     */
    public int sex;
    public int vipLevel;
    public int consumeLevel;
    /**
     * 用户城市
     */
    public String city;
    /**
     * 是否是我的好友
     */
    public int isMyFriend;
    /**
     * 我是否是他的好友
     */
    public int isHeFriend;
    /**
     * 用户当日魅力值
     */
    public int dayLoveliness;
    /**
     * 用户所在的房间
     */
    public int roomId;
    /**
     * 用户是否隐身
     */
    public int hide;
    /**
     * 数字颜色
     */
    public int cuteColor;
    /**
     * 主播idx
     */
    public int anchorIdx;
    /**
     * 用户称号集合
     */
    public ArrayList<String> appellations;

    /**
     * Leaves appellations null. Only the JSON constructor guarantees a list.
     */
    public UserInfo() {
    }

    public UserInfo(JSONObject object) {
        this.idx = object.optInt("idx");
        this.nickname = object.optString("userName");
        this.imgHeadUrl = object.optString("myPhoto");
        this.sex = object.optInt("sex");
        this.vipLevel = object.optInt("vipLevel");
        this.consumeLevel = object.optInt("consumeLevel");
        this.city = object.optString("city");
        this.isMyFriend = object.optInt("isMyFriend");
        this.isHeFriend = object.optInt("isHeFriend");
        this.dayLoveliness = object.optInt("dayLoveliness");
        this.anchorIdx = object.optInt("anchorIdx");
        this.roomId = object.optInt("roomId");
        this.hide = object.optInt("hide");
        String color = object.optString("numberColor");
        // Every '#' is removed and the rest is parsed as hex; subtracting 0x1000000 then sets the
        // alpha byte to FF. For example, "#FF0000" gives 16711680 - 16777216 = -65536, which is
        // 0xFFFF0000. A missing key leaves cuteColor at 0, and text that is not valid hex throws
        // NumberFormatException out of the constructor.
        if (!TextUtils.isEmpty(color) && color.contains("#")) {
            // RRGGBB 转为不透明的 ARGB 颜色值
            this.cuteColor = Integer.valueOf(color.replace("#", ""), 16) - 0x1000000;
        }

        String awString = object.optString("appellations");
        // A missing key gives an empty string, which splits into one empty piece that the loop
        // skips, so appellations ends empty rather than null. For "3;abc;5", only "3" and "5" are
        // looked up, and a code that maps to an empty title is dropped.
        String[] awSplit = awString.split(";");
        appellations = new ArrayList<>();
        for (int i = 0; i < awSplit.length; i++) {
            if (!TextUtils.isEmpty(awSplit[i]) && TextUtils.isDigitsOnly(awSplit[i])) {
                awSplit[i] = BaseConfig.getAppellation(awSplit[i]);
                if (!TextUtils.isEmpty(awSplit[i])) {
                    appellations.add(awSplit[i]);
                }
            }
        }
    }

    /**
     * The copy is shallow, so the appellations list is shared: adding a title through the clone
     * changes the original too. Since the class implements Cloneable, the fallback blank user is
     * not reached in practice.
     */
    public UserInfo cloneInfo() {
        try {
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new UserInfo();
        }
    }

    /**
     * cuteColor and appellations are not printed.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "idx=" + idx +
                ", nickname='" + nickname + '\'' +
                ", imgHeadUrl='" + imgHeadUrl + '\'' +
                ", sex=" + sex +
                ", vipLevel=" + vipLevel +
                ", consumeLevel=" + consumeLevel +
                ", city='" + city + '\'' +
                ", isMyFriend=" + isMyFriend +
                ", isHeFriend=" + isHeFriend +
                ", dayLoveliness=" + dayLoveliness +
                ", roomId=" + roomId +
                ", hide=" + hide +
                ", anchorIdx=" + anchorIdx +
                '}';
    }
}
