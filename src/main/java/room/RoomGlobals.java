/*
 * Static room state, shared through static access with no locking. initRoom copies one
 * LiveInfoBean into the anchor, room and server fields and replaces roomInfo, so it must run
 * before anything reads roomInfo or the server address for a room. The gift lists and maps, the
 * nickname and entry maps and secretUserInfo survive from room to room, since initRoom never
 * resets them.
 */
package room;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mixiu.naixi.R;

import entity.GiftHeadItem;
import entity.GiftItem;
import entity.GiftSendItem;
import entity.LiveInfoBean;
import entity.UserInfo;
import entity.VipEnterItem;

import java.util.ArrayList;
import java.util.List;

public class RoomGlobals {
    /**
     * RoomInfo.getUser compares ids against this to send the anchor's id to anchorInfo instead of
     * userMap.
     */
    public static int anchorIdx;
    public static String anchorName;
    public static String anchorHeadUrl;

    public static int roomId; //房间ID
    public static int pageIndex;
    public static long liveStartTime;
    public static int isHide;

    public static String roomServerIp;
    public static int roomServerPort;
    public static String roomPassword;

    public static boolean isLiving; //开播状态
    public static boolean isAnchor; //是否主播
    public static boolean isMuted; //禁音状态

    public static RoomInfo roomInfo;

    public static boolean isInit; //是否初始化过房间

    public static int screenWidth = 360;
    public static int screenHeight = 640;
    public static LiveInfoBean liveInfo;//房间信息

    public static List<LiveInfoBean> liveList;//房间列表数据

    public static List<GiftHeadItem> giftHeadItems = new ArrayList<>();
    public static List<GiftSendItem> giftSendItems = new ArrayList<>();
    public static List<GiftItem> giftItems = new ArrayList<>();

    public static SparseArray<GiftItem> giftMap = new SparseArray<>();

    public static SparseArray<VipEnterItem> vipEnterMap = new SparseArray<>();//入场
    public static SparseArray<String> nickMap = new SparseArray<>();//昵称记录

    public static UserInfo secretUserInfo = new UserInfo();

    /**
     * Overwrites the per-room fields from liveInfoBean and starts an empty user map. liveInfo holds
     * the result of clone(), not the bean itself.
     */
    public static void initRoom(Activity activity, boolean anchor, LiveInfoBean liveInfoBean) {
        isAnchor = anchor;
        anchorIdx = liveInfoBean.idx;
        anchorName = liveInfoBean.userName;
        anchorHeadUrl = liveInfoBean.imgHeadUrl;
        liveInfo = liveInfoBean.clone();
        roomId = liveInfoBean.roomId;
        isLiving = liveInfoBean.isLiving;
        roomServerIp = liveInfoBean.getRoomServerIp();
        roomServerPort = liveInfoBean.getRoomServerPort();
        roomInfo = new RoomInfo();

        // Filled only while its nickname is empty, so the first initRoom sets it and later calls
        // reuse that object. Its idx of 0 is never found by RoomInfo.getUser, which returns null
        // for any idx at or below 0 unless anchorIdx is 0.
        if (TextUtils.isEmpty(secretUserInfo.nickname)) {
            secretUserInfo.idx = 0;
            secretUserInfo.hide = 1;
            secretUserInfo.nickname = activity.getString(R.string.secret_nick);
            secretUserInfo.imgHeadUrl = "";
        }
    }
}
