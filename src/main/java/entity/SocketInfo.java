/*
 * Groups plain data classes for room socket traffic: outgoing request bodies, server replies, and
 * payloads for float windows, live-end stats, charm changes and mic linking. Each class that
 * extends the private SendInfo base carries socketVersion 100. FloatData, CaiShenInfo,
 * LiveEndAnchor, CharmAdd and LineMicDetail do not extend it and so have no such field.
 * KickAnchor, KickUser, AnchorPause, UserToolBoxInfo, LineMicInvite and LineMicInfo read the
 * anchor and room ids from RoomGlobals when they are constructed, and some also read the sender id
 * from UserDetailManager. Those values are therefore a snapshot, and later room changes do not
 * reach an object already built. ChatInfo and GiftReceiveInfo extend outgoing shapes with resolved
 * UserInfo objects for display.
 */
package entity;

import android.os.Build;

import global.AppGlobals;
import global.UserDetailManager;

import room.RoomGlobals;

/**
 * 功能：客户端向房间服务器发送的聊天或礼物信息
 */
public class SocketInfo {
    /**
     * Being private, this base is reachable only through its public subclasses. Its public
     * socketVersion field is still inherited by each of them, so every such message carries the
     * value 100 set by the field initializer.
     */
    private static class SendInfo {
        public int socketVersion = 100;
    }

    /**
     * 房间内的聊天消息
     */
    public static class ChatSocketInfo extends SendInfo {
        /**
         * 用户id
         */
        public int idx;
        /**
         * 用户名
         */
        public String userName;
        /**
         * 用户头像
         */
        public String myPhoto;
        /**
         * 房间id
         */
        public int roomId;
        /**
         * 主播id
         */
        public int anchorIdx;
        /**
         * 聊天消息
         */
        public String chatMessage;
        /**
         * 聊天类型
         */
        public int chatType;
        /**
         * ChatInfo copies this id unchanged and pairs it with its own toUser field, separate from
         * the sender idx.
         */
        public int toIdx;
        /**
         * 用户vip
         */
        public int vipLevel;
        public int isHide;
    }

    /**
     * Incoming form of a chat message: it keeps every outgoing field and adds two UserInfo
     * objects. The copy constructor leaves both of them null, for the caller to fill.
     */
    public static class ChatInfo extends ChatSocketInfo {

        public UserInfo fromUser;
        public UserInfo toUser;

        /**
         * Copies all ten ChatSocketInfo fields one at a time. socketVersion is not copied, so the
         * copy keeps its own initial 100 whatever the source held. A field added to ChatSocketInfo
         * must also be added here, or it is dropped from the copy. A null info throws
         * NullPointerException on the first read.
         */
        public ChatInfo(ChatSocketInfo info) {
            this.idx = info.idx;
            this.toIdx = info.toIdx;
            this.anchorIdx = info.anchorIdx;
            this.roomId = info.roomId;
            this.chatType = info.chatType;
            this.chatMessage = info.chatMessage;
            this.isHide = info.isHide;
            this.userName = info.userName;
            this.myPhoto = info.myPhoto;
            this.vipLevel = info.vipLevel;
        }
    }

    /**
     * 房间内普通的礼物消息
     */
    public static class GiftSocketInfo extends SendInfo {

        /**
         * 送礼的用户id
         */
        public int idx;
        public int toIdx;
        /**
         * 主播id
         */
        public int anchorIdx;
        /**
         * 房间id
         */
        public int roomId;
        /**
         * 礼物id
         */
        public int itemId;
        /**
         * 数量
         */
        public int itemQuantity;
        /**
         * 是否隐身
         */
        public int isHide;

        public int sendType;
    }

    /**
     * 房间内普通的礼物送回来的消息(服务器发回来的)
     */
    public static class GiftReceiveInfo extends GiftSocketInfo implements Cloneable {
        /**
         * 用户余额
         */
        public long owncash;
        /**
         * 消费等级
         */
        public int consumeLevel;
        /**
         * 主播积分
         */
        public long anchorScore;
        /**
         * 今日积分
         */
        public long nTodayScore;
        /**
         * 送礼消耗的金币
         */
        public long totalCoin;
        /**
         * 送礼金额
         */
        public long totalMoney;
        /**
         * 赔率消息
         */
        public String oddsMessage;
        /**
         * 赔率总次数
         */
        public int oddsTotalCount;
        /**
         * 500倍赔率个数
         */
        public int odds500Count;
        /**
         * 100倍赔率个数
         */
        public int odds100Count;
        /**
         * 50倍赔率个数
         */
        public int odds50Count;
        /**
         * 10倍赔率个数
         */
        public int odds10Count;

        /**
         * 送的道具
         */
        public GiftItem sendGift;
        /**
         * 送礼的用户数据
         */
        public UserInfo fromUser;
        /**
         * 接收礼物的用户数据
         */
        public UserInfo toUser;
        /**
         * 自定义发送组标记位
         */
        public int group = 1;

        /**
         * GiftSocketInfo has no userName, so this field hides nothing. clone copies it, but
         * toString leaves it out.
         */
        public String userName;

        @Override
        public GiftReceiveInfo clone() {
            // Object.clone makes a shallow copy: primitives and String references are duplicated,
            // but sendGift, fromUser and toUser stay shared with the original, so editing a nested
            // object through one shows in the other. Because the class implements Cloneable, the
            // catch branch is not reached in practice. If it were, a blank instance with group 1
            // would be returned.
            try {
                return (GiftReceiveInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return new GiftReceiveInfo();
            }
        }

        /**
         * Nested objects are printed through their own toString. oddsMessage, group and userName
         * are not included.
         */
        @Override
        public String toString() {
            return "GiftReceiveInfo{" +
                    "idx=" + idx +
                    ", toIdx=" + toIdx +
                    ", anchorIdx=" + anchorIdx +
                    ", roomId=" + roomId +
                    ", itemId=" + itemId +
                    ", itemQuantity=" + itemQuantity +
                    ", isHide=" + isHide +
                    ", sendType=" + sendType +
                    ", owncash=" + owncash +
                    ", consumeLevel=" + consumeLevel +
                    ", anchorScore=" + anchorScore +
                    ", nTodayScore=" + nTodayScore +
                    ", totalCoin=" + totalCoin +
                    ", totalMoney=" + totalMoney +
                    ", oddsTotalCount=" + oddsTotalCount +
                    ", odds500Count=" + odds500Count +
                    ", odds100Count=" + odds100Count +
                    ", odds50Count=" + odds50Count +
                    ", odds10Count=" + odds10Count +
                    ", sendGift=" + sendGift +
                    ", fromUser=" + fromUser +
                    ", toUser=" + toUser +
                    '}';
        }
    }

    /**
     * 浮窗的信息
     */
    public static class FloatData {
        /**
         * 动画类型
         */
        public int type;
        /**
         * 用户id
         */
        public int idx;
        /**
         * 房间id
         */
        public int roomId;
        /**
         * 房间主播id
         */
        public int anchorIdx;
        /**
         * 用户名
         */
        public String userName;
    }

    /**
     * 赠送大礼物的浮窗
     **/
    public static class LargeGiftFloatInfo extends FloatData {
        /**
         * 礼物id
         */
        public int itemId;
        /**
         * 是否隐身
         */
        public int isHide;
        /**
         * 要赠送的用户id
         */
        public int toIdx;
        /**
         * 要赠送的用户名
         */
        public String toUserName;
        /**
         * 礼物名称
         */
        public String itemName;
        /**
         * 礼物单位
         */
        public String itemUnit;
        /**
         * 礼物数量
         */
        public int itemQuantity;
        /**
         * 房间名字
         */
        public String roomName;
        /**
         * 用户头像
         */
        public String myPhoto;
    }

    /**
     * 赔率礼物的浮窗
     */
    public static class GiftOddsInfo extends FloatData {
        /**
         * 是否隐身
         */
        public int isHide;
        /**
         * 礼物id
         */
        public int itemId;
        /**
         * 礼物数量
         */
        public int itemQuantity;
        /**
         * 要赠送的用户名
         */
        public String toUserName;

        public String roomName;
        public String anchorName;
        public String myPhoto;
        /**
         * A single count, set by whoever fills the float. GiftReceiveInfo instead splits its odds
         * counts by multiplier.
         */
        public int oddsCount;
        public String itemName;
    }

    /**
     * 恭喜发财的浮窗信息
     */
    public static class CaiShenInfo {

        /**
         * Standalone holder that repeats FloatData-style ids and adds sound and SVGA strings. It
         * extends neither FloatData nor SendInfo, so it has no type and no socketVersion.
         */
        public int idx;
        public int anchorIdx;
        public int roomId;
        public int isHide;
        public int itemId;
        public String itemName;
        public int itemQuantity;
        public String myPhoto;
        public String roomName;
        public String soundID;
        public String svgaUrl;
        public String userName;
        public int oddsCount;
    }

    /**
     * Smallest outgoing body, carrying only three ids. Unlike KickAnchor, it takes them from the
     * caller rather than from global state.
     */
    public static class Common extends SendInfo {
        public int idx, anchorIdx, roomId;

        public Common(int idx, int anchorIdx, int roomId) {
            this.idx = idx;
            this.anchorIdx = anchorIdx;
            this.roomId = roomId;
        }
    }

    /**
     * 直播结束后主播的收入信息
     */
    public static class LiveEndAnchor {
        /**
         * 开播时间
         */
        public String lrStartTime;
        /**
         * 结束时间
         */
        public String lrEndTime;
        /**
         * 本场人数
         */
        public int totalUser;
        /**
         * 分享次数
         */
        public int shareCount;
        /**
         * 新增粉丝
         */
        public int newFans;
        /**
         * 今日直播时长
         */
        public int todayDuration;
        /**
         * 直播时长
         */
        public int thisDuration;
        /**
         * 今日收入
         */
        public long todayLoveliness;
        /**
         * 本场收入
         */
        public long thisLoveliness;
    }

    /**
     * 关注主播
     */
    public static class FollowAnchor extends SendInfo {
        public int fromIdx, toIdx, roomId;

        /**
         * All three ids are stored as passed and no global state is read, so the caller supplies
         * the sender as well.
         */
        public FollowAnchor(int fromIdx, int toIdx, int roomId) {
            this.fromIdx = fromIdx;
            this.toIdx = toIdx;
            this.roomId = roomId;
        }
    }

    /**
     * 魅力值加的信息
     */
    public static class CharmAdd {
        /**
         * 主播排名
         */
        public String anchorRank;
        /**
         * 主播升降级信息
         */
        public String competeRank;
        /**
         * 魅力值加的动画显示
         */
        public float addScore;
        /**
         * 用户id
         */
        public int idx;
        /**
         * 主播idx
         */
        public int anchorIdx;
        /**
         * 魅力值(当日)
         */
        public long dayLoveLiness;
        /**
         * 魅力值(累计)
         */
        public long totalLoveLiness;
        /**
         * 房间热度
         */
        public int roomHot;
    }

    /**
     * The sender, anchor and room are read from global state when the object is built. Build it
     * only while the current room is set, or stale or zero ids are sent. anchorIdx takes
     * RoomGlobals.anchorIdx.
     */
    public static class KickAnchor extends SendInfo {
        public int fromIdx;
        public int anchorIdx;
        public int roomId;
        /**
         * Stored exactly as given to the constructor, null included, and sent alongside the
         * snapshot ids.
         */
        public String reason;

        public KickAnchor(String reason) {
            this.fromIdx = UserDetailManager.getInstance().idx;
            this.anchorIdx = RoomGlobals.anchorIdx;
            this.roomId = RoomGlobals.roomId;
            this.reason = reason;
        }
    }

    /**
     * Inherits the sender, anchor and room snapshot and the reason from KickAnchor, and adds a
     * target user id and a type.
     */
    public static class KickUser extends KickAnchor {
        public int toIdx;
        public int type;

        public KickUser(int type, int toIdx, String reason) {
            // Java requires the super call first, so the globals are read there, before toIdx and
            // type are assigned. type is passed through unchecked.
            super(reason);
            this.toIdx = toIdx;
            this.type = type;
        }
    }

    /**
     * Reads anchor and room from RoomGlobals like KickAnchor does, but carries no sender id. state
     * is sent exactly as passed.
     */
    public static class AnchorPause extends SendInfo {
        public int anchorIdx;
        public int roomId;
        public int state;

        public AnchorPause(int state) {
            this.anchorIdx = RoomGlobals.anchorIdx;
            this.roomId = RoomGlobals.roomId;
            this.state = state;
        }
    }

    /**
     * Every string field starts as an empty string, so a request whose type is not 1 sends blanks
     * rather than nulls for the client details.
     */
    public static class UserToolBoxInfo extends SendInfo {

        /**
         * 请求的类型，为1时附带客户端信息
         */
        public int type;
        /**
         * Filled from UserDetailManager at construction, like KickAnchor's sender id.
         */
        public int fromIdx;
        public int toIdx;
        public int anchorIdx;
        public int roomId;
        /**
         * 登录类型
         */
        public String loginType = "";
        /**
         * 客户端网络运营商
         */
        public String netShop = "";
        /**
         * 客户端所用用户外网IP
         */
        public String userIp = "";
        /**
         * 房间服务器外网IP
         */
        public String roomIp = "";
        /**
         * 房间服务器端口
         */
        public String roomPort = "";
        /**
         * setInfo fills these four from AppGlobals.appName, versionName, versionCode and
         * channel, in that order.
         */
        public String appName = "";
        public String appBuildVersion = "";
        public String appVersionCode = "";
        /**
         * The one client field that toString does not print.
         */
        public String channelCode = "";
        /**
         * 手机品牌
         */
        public String phoneName = "";
        /**
         * 手机型号
         */
        public String phoneModel = "";
        /**
         * 手机操作系统
         */
        public String phoneType = "";
        /**
         * 系统版本
         */
        public String phoneVer = "";

        /**
         * Field initializers run before this body, so when type is 1, setInfo overwrites the empty
         * defaults. For any other type, say 2, all client strings stay empty until setInfo is
         * called explicitly.
         */
        public UserToolBoxInfo(int type, int toIdx) {
            this.type = type;
            this.fromIdx = UserDetailManager.getInstance().idx;
            this.toIdx = toIdx;
            this.anchorIdx = RoomGlobals.anchorIdx;
            this.roomId = RoomGlobals.roomId;

            if (type == 1) {
                setInfo();
            }
        }

        /**
         * Reads every value at call time. Calling it again overwrites earlier values. userIp takes
         * AppGlobals.localIp. roomPort and the two numeric globals are turned into strings,
         * for example port 8080 becomes "8080".
         */
        public void setInfo() {
            // tool is only an alias of this. Each assignment below writes this object's fields.
            UserToolBoxInfo tool = this;
            tool.loginType = AppGlobals.getLoginTypeName();
            tool.netShop = AppGlobals.getNetworkTypeName();
            tool.userIp = AppGlobals.localIp;
            tool.roomIp = RoomGlobals.roomServerIp;
            tool.roomPort = String.valueOf(RoomGlobals.roomServerPort);
            tool.appName = AppGlobals.appName;
            tool.appBuildVersion = AppGlobals.versionName;
            tool.appVersionCode = String.valueOf(AppGlobals.versionCode);
            tool.channelCode = String.valueOf(AppGlobals.channel);
            // Build.BRAND, Build.MODEL and Build.VERSION.RELEASE are Android's device constants.
            // phoneType is always the literal "Android".
            tool.phoneName = Build.BRAND;
            tool.phoneModel = Build.MODEL;
            tool.phoneType = "Android";
            tool.phoneVer = Build.VERSION.RELEASE;
        }

        /**
         * channelCode is not printed, although setInfo fills it.
         */
        @Override
        public String toString() {
            return "UserToolBoxInfo{" +
                    "type=" + type +
                    ", fromIdx=" + fromIdx +
                    ", toIdx=" + toIdx +
                    ", anchorIdx=" + anchorIdx +
                    ", roomId=" + roomId +
                    ", loginType='" + loginType + '\'' +
                    ", netShop='" + netShop + '\'' +
                    ", userIp='" + userIp + '\'' +
                    ", roomIp='" + roomIp + '\'' +
                    ", roomPort='" + roomPort + '\'' +
                    ", appName='" + appName + '\'' +
                    ", appBuildVersion='" + appBuildVersion + '\'' +
                    ", appVersionCode='" + appVersionCode + '\'' +
                    ", phoneName='" + phoneName + '\'' +
                    ", phoneModel='" + phoneModel + '\'' +
                    ", phoneType='" + phoneType + '\'' +
                    ", phoneVer='" + phoneVer + '\'' +
                    '}';
        }
    }

    /**
     * 连麦邀请
     */
    public static class LineMicInvite extends SendInfo {
        /**
         * 自己
         */
        public int idx;
        /**
         * 主播idx
         */
        public int anchorIdx;
        /**
         * 房间id
         */
        public int roomId;
        /**
         * 连线模式
         */
        public int connectType;

        /**
         * idx comes from the caller, while the anchor and room ids are read from RoomGlobals at
         * construction.
         */
        public LineMicInvite(int idx, int connectType) {
            this.idx = idx;
            this.anchorIdx = RoomGlobals.anchorIdx;
            this.roomId = RoomGlobals.roomId;
            this.connectType = connectType;
        }
    }

    /**
     * Adds UserSig to the invite fields. The parent constructor runs first, so the RoomGlobals
     * snapshot is taken before UserSig is set.
     */
    public static class LineMicInfo extends LineMicInvite {
        public String UserSig;

        public LineMicInfo(int idx, int connectType, String userSig) {
            super(idx, connectType);
            // The field can be assigned without "this." because its name differs from the
            // parameter only in letter case.
            UserSig = userSig;
        }
    }

    /**
     * 主播连麦列表
     */
    public static class LineMicDetail {
        /**
         * No constructor is defined, so both fields stay null until the caller sets them.
         */
        public LineMicInvite micInfo;
        public UserInfo userInfo;
    }
}
