/*
 * Extends UserInfo with account, balance, profile and live-room data parsed from a JSON object.
 * The JSON constructor first lets UserInfo read the shared keys, then reads the rest with org.json
 * opt getters, so a missing key never throws. With those getters, missing ints and longs become 0,
 * strings become an empty string, booleans become false, and score becomes NaN. livingRoom stays
 * null unless the JSON holds an object under that key.
 */
package entity;

import org.json.JSONObject;

public class UserDetailInfo extends UserInfo {

    public int fans;
    public int follow;
    /**
     * 分享次数
     */
    public int sharedNum;
    /**
     * 登录类型
     */
    public int loginType;
    /**
     * 说话状态
     */
    public int talkStatus;
    public int isAgreement;
    /**
     * 钻石
     */
    public long coin;
    /**
     * 积分
     */
    public double score;
    /**
     * 累计发送钻石
     */
    public long totalSendCoin;
    /**
     * 累计接收钻石
     */
    public long totalGetCoin;
    /**
     * 身份证号
     */
    public String creditID;
    /**
     * 手机号码
     */
    public String phone;
    /**
     * 真实姓名
     */
    public String realname;
    /**
     * 用户生日
     */
    public String birthday;
    /**
     * 用户省份
     */
    public String province;
    /**
     * 家族名称
     */
    public String familyName;
    /**
     * 用户签名
     */
    public String userSign = "";
    /**
     * 是否开启青少年模式
     */
    public int adolescentModel;
    /**
     * 青少年模式的密码
     */
    public String adolescentSetPwd;
    /**
     * 用户直播间
     */
    public LiveInfoBean livingRoom;
    /**
     * 用户魅力等级
     */
    public int charmLevel;
    /**
     * 是否是家族长
     */
    public boolean isFamilyMaster;

    /**
     * Leaves every field at its Java default. userSign starts as an empty string, while livingRoom
     * and the inherited appellations are null.
     */
    public UserDetailInfo() {
        super();
    }

    public UserDetailInfo(JSONObject object) {
        super(object);
        fans = object.optInt("fans");
        follow = object.optInt("follow");
        sharedNum = object.optInt("sharedNum");
        loginType = object.optInt("loginType");
        talkStatus = object.optInt("talkStatus");
        isAgreement = object.optInt("isAgreement");
        coin = object.optLong("coin");
        // optDouble yields NaN when the key is missing or not numeric, so check Double.isNaN
        // before using score in arithmetic.
        score = object.optDouble("score");
        totalSendCoin = object.optLong("totalSendCoin");
        totalGetCoin = object.optLong("totalGetCoin");
        creditID = object.optString("creditID");
        phone = object.optString("phone");
        realname = object.optString("realname");
        birthday = object.optString("birthday");
        province = object.optString("province");
        familyName = object.optString("familyName");
        // This overwrites the initial empty string, and a missing key again yields an empty
        // string.
        userSign = object.optString("userSign");
        adolescentModel = object.optInt("adolescentModel");
        adolescentSetPwd = object.optString("adolescentSetPwd");
        // 以下直播间相关
        if (object.optJSONObject("livingRoom") != null) {
            livingRoom = new LiveInfoBean(object.optJSONObject("livingRoom"));
        }
        charmLevel = object.optInt("charmLevel");
        isFamilyMaster = object.optBoolean("isFamilyMaster");
    }

    /**
     * super.toString() already prints idx, nickname and imgHeadUrl, and they are printed again at
     * the end. score, birthday, province, familyName, userSign, the two adolescent fields and
     * isFamilyMaster are not printed.
     */
    @Override
    public String toString() {
        return "UserDetailInfo{" +
                super.toString() +
                ", fans=" + fans +
                ", follow=" + follow +
                ", charmLevel=" + charmLevel +
                ", sharedNum=" + sharedNum +
                ", loginType=" + loginType +
                ", talkStatus=" + talkStatus +
                ", isAgreement=" + isAgreement +
                ", coin=" + coin +
                ", totalSendCoin=" + totalSendCoin +
                ", totalGetCoin=" + totalGetCoin +
                ", creditID='" + creditID + '\'' +
                ", phone='" + phone + '\'' +
                ", realname='" + realname + '\'' +
                ", livingRoom=" + livingRoom +
                ", idx=" + idx +
                ", nickname='" + nickname + '\'' +
                ", imgHeadUrl='" + imgHeadUrl + '\'' +
                '}';
    }
}
