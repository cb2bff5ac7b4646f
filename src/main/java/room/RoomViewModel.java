/*
 * Turns a room socket connection into app-wide EventBus traffic, in both directions. Incoming
 * packets reach dispatchReceived, which routes them by header code to a handler. Each handler cuts
 * the JSON body out of the RingBuffer with readPayload and parses it with Gson or org.json. It
 * updates shared state in RoomGlobals.roomInfo or UserDetailManager, then posts MiddleItem
 * subclasses for the UI. Outgoing commands arrive as SpanItem events in onEvent or via
 * sendRoomCommand; sendRoomEvent picks a body builder and buildPacket frames it with header,
 * timestamp and sequence number. connectSocket must run before sending, because sendRoomEvent
 * drops events while socket is null or disconnected.
 */
package room;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import app.item.DefaultItem;
import app.item.FullSpanItem;
import app.item.GridItem;
import app.item.HeaderItem;
import item.MiddleItem;
import app.item.PayloadItem;
import app.item.SpanItem;
import app.item.SpannedItem;

import common.util.LanguageUtil;
import common.util.NetworkUtil;

import entity.RoomUserInfo;
import entity.SocketInfo;
import entity.UserInfo;

import global.AppGlobals;
import global.AppStatus;
import global.UserDetailManager;

import logging.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomViewModel extends AndroidViewModel {

    /**
     * Created by connectSocket and set back to null by closeSocket; sendRoomEvent checks it before
     * every send, so nothing goes out between those calls.
     */
    SocketManager socket;
    /**
     * Stamped on each outgoing packet by buildPacket and incremented after use, so the first
     * packet carries 1, the next 2, and so on for the life of this view model.
     */
    private int sequence = 1;
    private Gson gson = new Gson();
    /**
     * Within this class only checkHeartbeat changes it, by adding one per call.
     */
    int missedHeartbeats = 0;
    private String tag = RoomViewModel.class.getSimpleName();

    /**
     * Registration is guarded because EventBus rejects a second register of the same subscriber. A
     * fresh RoomInfo replaces whatever an earlier room left in RoomGlobals, so the user map starts
     * empty.
     */
    public RoomViewModel(@NonNull Application application) {
        super(application);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        RoomGlobals.roomInfo = new RoomInfo();
    }

    private void receiveKickUser(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveKickUser json: " + str);
        if (TextUtils.isEmpty(str)) return;
        // A body without the text fromIdx is not parsed but passed on raw as a GridItem with
        // command 532; receiveUserToolBoxInfo and receiveKickAnchor use the same test.
        if (!str.contains("fromIdx")) {
            MiddleItem item = new GridItem(532, str);
            EventBus.getDefault().post(item);
            return;
        }

        SocketInfo.KickUser kickUser = gson.fromJson(str, SocketInfo.KickUser.class);
        if (kickUser == null) return;
        // The current user is compared first as the kicker, then as the target; a message naming
        // neither posts nothing.
        if (kickUser.fromIdx == UserDetailManager.getInstance().idx) {
            MiddleItem item = new FullSpanItem(cmd, kickUser);
            EventBus.getDefault().post(item);
        } else if (kickUser.toIdx == UserDetailManager.getInstance().idx) {
            // Types 1 and 2 post GridItems, and only type 1 adds the reason as payload; types 3
            // and 13 post a SpannedItem; any other type posts nothing.
            switch (kickUser.type) {
                case 1: {
                    MiddleItem item = new GridItem(cmd, kickUser.type);
                    item.setPayloads(kickUser.reason);
                    EventBus.getDefault().post(item);
                }
                break;
                case 2: {
                    MiddleItem item = new GridItem(cmd, kickUser.type);
                    EventBus.getDefault().post(item);
                }
                break;
                case 3:
                case 13: {
                    MiddleItem item = new SpannedItem(cmd, kickUser.type);
                    EventBus.getDefault().post(item);
                }
                break;
            }
        }
    }

    private void receiveLargeGiftFloat(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveLargeGiftFloat json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // The body is parsed as LargeGiftFloatInfo but handled as FloatData; type 2 marks it as a
        // large-gift float, while receiveOdds marks its floats with 1.
        SocketInfo.FloatData top = gson.fromJson(str, SocketInfo.LargeGiftFloatInfo.class);
        if (top == null) return;
        top.type = 2;
        EventBus.getDefault().post(new PayloadItem(cmd, top));
    }

    private void receiveAnchorLoveness(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveLoveness json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.Common info = gson.fromJson(str, SocketInfo.Common.class);
        // Ignored unless anchorIdx equals RoomGlobals.anchorIdx, the value sent as anchorIdx when
        // entering.
        if (info != null && info.anchorIdx == RoomGlobals.anchorIdx) {
            // Only the command is posted, with no parsed data attached.
            MiddleItem item = new PayloadItem(cmd);
            EventBus.getDefault().post(item);
        }
    }

    private void receiveOdds(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveOdds json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.FloatData top = gson.fromJson(str, SocketInfo.GiftOddsInfo.class);
        if (top == null) return;
        top.type = 1;
        EventBus.getDefault().post(new PayloadItem(cmd, top));
    }

    private void receiveSystemMessage(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveSystemMessage json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // The raw body text is handed on unparsed.
        MiddleItem item = new SpannedItem(cmd, str);
        EventBus.getDefault().post(item);
    }

    private void receiveUserToolBoxInfo(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveUserToolBoxInfo json: " + str);
        if (TextUtils.isEmpty(str)) return;
        if (!str.contains("fromIdx")) {
            MiddleItem item = new GridItem(532, str);
            EventBus.getDefault().post(item);
            return;
        }

        SocketInfo.UserToolBoxInfo info = gson.fromJson(str, SocketInfo.UserToolBoxInfo.class);
        if (info == null) return;
        // Only reaches the UI when the current user is the target; the item type comes from
        // info.type and the whole parsed object rides along as payload.
        if (info.toIdx == UserDetailManager.getInstance().idx) {
            MiddleItem item = new FullSpanItem(cmd, info.type);
            item.setPayloads(info);
            EventBus.getDefault().post(item);
        }
    }

    private void receiveCaiShen(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receivedCaiShen json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.CaiShenInfo info = gson.fromJson(str, SocketInfo.CaiShenInfo.class);
        if (info != null) {
            // The PayloadItem is always posted; the SpannedItem follows only for a positive
            // oddsCount, so oddsCount 3 yields two items and 0 yields one.
            EventBus.getDefault().post(new PayloadItem(cmd, info));
            if (info.oddsCount > 0) {
                EventBus.getDefault().post(new SpannedItem(cmd, info));
            }
        }
    }

    private void receiveFollow(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receivedFollow json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.FollowAnchor info = gson.fromJson(str, SocketInfo.FollowAnchor.class);
        if (info == null) return;
        // Only the anchor reacts, and only to follows aimed at them; the follower is looked up in
        // the room's user map, and an unknown user or idx of 0 or less drops the event.
        if (RoomGlobals.isAnchor && info.toIdx == UserDetailManager.getInstance().idx) {
            UserInfo user = RoomGlobals.roomInfo.getUser(info.fromIdx);
            if (user == null || user.idx <= 0) return;

            MiddleItem item = new SpannedItem(cmd, user);
            EventBus.getDefault().post(item);
        }
    }

    private void receiveHeart(RingBuffer ringBuffer) throws JSONException {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receivedHeart json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // The substring check skips JSON parsing for beats without a result field. optInt falls
        // back to -1, so a missing or non-numeric result never counts as 0.
        if (RoomGlobals.isAnchor && str.contains("result")) {
            JSONObject object = new JSONObject(str);
            if (object.has("result") && object.optInt("result", -1) == 0) {
                // Posts the same command 521 item that checkHeartbeat posts after missed beats.
                MiddleItem item = new GridItem(521);
                EventBus.getDefault().post(item);
            }
        }
    }

    private void receiveLineMicEnd(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receivedLineMicEnd json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.LineMicInvite micInfo = gson.fromJson(str, SocketInfo.LineMicInvite.class);
        if (micInfo == null) return;
        // Pairs the mic data with the room user of that idx; posted for anchor and audience alike.
        SocketInfo.LineMicDetail detail = new SocketInfo.LineMicDetail();
        detail.micInfo = micInfo;
        detail.userInfo = RoomGlobals.roomInfo.getUser(micInfo.idx);
        MiddleItem item = new HeaderItem(cmd, detail);
        EventBus.getDefault().post(item);
    }

    private void receiveLineMicInvite(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receivedLineMicInvite json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.LineMicInvite micInfo = gson.fromJson(str, SocketInfo.LineMicInvite.class);
        if (micInfo == null) return;
        // The anchor sees every invite as a detail item; other users only react to connectType 2,
        // posting command 533 with a string resource id.
        if (RoomGlobals.isAnchor) {
            SocketInfo.LineMicDetail detail = new SocketInfo.LineMicDetail();
            detail.micInfo = micInfo;
            detail.userInfo = RoomGlobals.roomInfo.getUser(micInfo.idx);
            MiddleItem item = new HeaderItem(cmd, detail);
            EventBus.getDefault().post(item);
        } else {
            if (micInfo.connectType == 2) { //refuse
                MiddleItem item = new GridItem(533, 0, R.string.room_line_mic_refuse);
                EventBus.getDefault().post(item);
            }
        }
    }

    private void receiveLineMicStart(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receivedLineMicStart json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // Parsed as LineMicInfo but kept through the LineMicInvite type, so the same detail item
        // shape as invite and end is posted.
        SocketInfo.LineMicInvite lineMicInvite = gson.fromJson(str, SocketInfo.LineMicInfo.class);
        if (lineMicInvite == null) return;
        SocketInfo.LineMicDetail detail = new SocketInfo.LineMicDetail();
        detail.micInfo = lineMicInvite;
        detail.userInfo = RoomGlobals.roomInfo.getUser(lineMicInvite.idx);
        MiddleItem item = new HeaderItem(cmd, detail);
        EventBus.getDefault().post(item);

        // Everyone gets the detail item above; the agree notice below is only for a non-anchor
        // whose own idx was accepted with connectType 1.
        if (RoomGlobals.isAnchor) return;
        if (lineMicInvite.connectType == 1 && lineMicInvite.idx == UserDetailManager.getInstance().idx) {
            // The text is resolved here from resources through AppStatus.app, so the chat receives
            // a ready string under command 534.
            MiddleItem item1 = new SpannedItem(534, AppStatus.app.getString(R.string.room_line_mic_agree));
            EventBus.getDefault().post(item1);
        }
    }

    private void receiveOther(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receivedOther json: " + str);
        // Codes with no handler end here; they are only logged.
        if (TextUtils.isEmpty(str)) return;
    }

    private void removeUser(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "removeUser json: " + str);
        if (TextUtils.isEmpty(str)) return;

        UserInfo info = gson.fromJson(str, UserInfo.class);
        if (info == null) return;
        // Only idx from the body is used; the posted item carries the stored user that roomInfo
        // gave back, and an idx roomInfo returns no user for posts nothing.
        UserInfo userInfo = RoomGlobals.roomInfo.removeUser(info.idx);
        if (userInfo == null) return;
        MiddleItem item = new FullSpanItem(cmd, userInfo);
        EventBus.getDefault().post(item);
    }

    private void socketConnectSuccess(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "socketConnectSuccess json: " + str);
        if (TextUtils.isEmpty(str)) return;
        // onEvent has a case for this same code, which answers with the enter-room command chosen
        // by role and live state.
        MiddleItem item = new SpanItem(cmd);
        EventBus.getDefault().post(item);
    }

    private void addUser(int cmd, RingBuffer ringBuffer) throws JSONException {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "addUser json: " + str);
        if (TextUtils.isEmpty(str)) return;

        JSONObject json = new JSONObject(str);
        RoomUserInfo info = new RoomUserInfo(json);
        // A duplicate join posts nothing, except for the current user's own entry, which is always
        // announced.
        boolean add = RoomGlobals.roomInfo.addUser(info);
        if (add || info.idx == UserDetailManager.getInstance().idx) {
            MiddleItem item = new FullSpanItem(cmd, info);
            EventBus.getDefault().post(item);
            MiddleItem item1 = new SpannedItem(cmd, info);
            EventBus.getDefault().post(item1);
            // The PayloadItem is a third notice, sent only for users with a positive rankLevels.
            if (info.rankLevels > 0) {
                MiddleItem item2 = new PayloadItem(cmd, info);
                EventBus.getDefault().post(item2);
            }
        }
    }

    private byte[] buildEnterRoomPacket(int type) throws JSONException {
        Logger.info(tag, "enterRoom");
        JSONObject obj = new JSONObject();
        obj.put("idx", UserDetailManager.getInstance().idx);
        obj.put("roomId", RoomGlobals.roomId);
        // The anchor's enter command sends the live record id lrId; the viewer commands send
        // anchorIdx, the hide flag and the room password instead.
        if (type == 973209601) {
            obj.put("lrId", RoomGlobals.liveInfo.lrId);
        } else {
            obj.put("anchorIdx", RoomGlobals.anchorIdx);
            obj.put("isHide", RoomGlobals.isHide);
            // A null password becomes an empty string because JSONObject.put with a null value
            // removes the key, so the server would get no userRoomPassword field at all.
            String roomPassword = TextUtils.isEmpty(RoomGlobals.roomPassword) ? "" : RoomGlobals.roomPassword;
            obj.put("userRoomPassword", roomPassword);
        }
        // These fields follow both branches, so every enter packet ends with device, network,
        // language, version, channel and socket version.
        obj.put("deviceType", 2);
        obj.put("networkType", AppGlobals.networkType);
        obj.put("language", LanguageUtil.getLanguageCode());
        obj.put("version", AppGlobals.versionCode);
        obj.put("channel", AppGlobals.channel);
        obj.put("socketVersion", 100);
        return buildPacket(type, obj.toString());
    }

    private void enterRoomFail(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "enterRoomFail json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // The raw body text is handed to the room UI unparsed.
        MiddleItem item = new GridItem(cmd, str);
        EventBus.getDefault().post(item);
    }

    private void enterRoomSuccess(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "enterRoomSuccess json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // Posts the text to the room and to the chat, then a DefaultItem with the same command.
        MiddleItem item = new GridItem(cmd, str);
        EventBus.getDefault().post(item);
        EventBus.getDefault().post(new SpannedItem(cmd, str));
        MiddleItem item1 = new DefaultItem(cmd);
        EventBus.getDefault().post(item1);
    }

    private byte[] buildExitRoomPacket(int type) throws JSONException {
        Logger.info(tag, "exitRoom");
        JSONObject obj = new JSONObject();
        // Unlike the enter packet, exit always sends both lrId and anchorIdx whatever the command.
        obj.put("lrId", RoomGlobals.liveInfo.lrId);
        obj.put("idx", UserDetailManager.getInstance().idx);
        obj.put("anchorIdx", RoomGlobals.anchorIdx);
        obj.put("roomId", RoomGlobals.roomId);
        obj.put("socketVersion", 100);
        return buildPacket(type, obj.toString());
    }

    private String getRoomAddress() {
        return RoomGlobals.roomServerIp;
    }

    private String readPayload(RingBuffer ringBuffer) {
        // the JSON payload starts after the first 22 bytes of the received packet
        int size = ringBuffer.size() - 22;
        byte[] bytes = new byte[size];
        System.arraycopy(ringBuffer.data, 22, bytes, 0, bytes.length);
        return NetworkUtil.bytesToString(bytes);
    }

    /**
     * Every parsed entry goes into the posted list. Only entries with idx above 0 enter userMap,
     * and the one whose idx equals RoomGlobals.anchorIdx becomes anchorInfo.
     */
    private void initUsers(int cmd, RingBuffer ringBuffer) throws JSONException {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "initUsers json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // A body that is not a JSON array throws JSONException here, which dispatchReceived
        // catches and logs, so no users are stored.
        JSONArray array = new JSONArray(str);
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            UserInfo info = new RoomUserInfo(object);
            list.add(info);
        }

        for (int i = 0; i < list.size(); i++) {
            UserInfo info = list.get(i);
            if (info != null && info.idx > 0) {
                RoomGlobals.roomInfo.userMap.put(info.idx, info);
                if (info.idx == RoomGlobals.anchorIdx) RoomGlobals.roomInfo.anchorInfo = info;
            }
        }

        MiddleItem item = new FullSpanItem(cmd, list);
        EventBus.getDefault().post(item);
    }

    private void exitRoomSuccess(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "exitRoomSuccess json: " + str);
        // The anchor gets the parsed live-end summary; a viewer is only notified when the message
        // names the anchor of the current room.
        if (RoomGlobals.isAnchor) {
            SocketInfo.LiveEndAnchor finish = gson.fromJson(str, SocketInfo.LiveEndAnchor.class);
            EventBus.getDefault().post(new GridItem(cmd, finish));
        } else {
            SocketInfo.Common common = gson.fromJson(str, SocketInfo.Common.class);
            if (common.anchorIdx == RoomGlobals.anchorIdx) {
                EventBus.getDefault().post(new GridItem(cmd));
            }
        }
    }

    private void receiveAnchorOnPause(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveAnchorOnPause json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.AnchorPause anchorPause = gson.fromJson(str, SocketInfo.AnchorPause.class);
        if (anchorPause == null) return;
        // Pause messages for other anchors are dropped; the posted item carries the pause state.
        if (anchorPause.anchorIdx == RoomGlobals.anchorIdx) {
            MiddleItem item = new GridItem(cmd, anchorPause.state);
            EventBus.getDefault().post(item);
        }
    }

    private void receiveCharmAdd(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveLoveness json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.CharmAdd info = gson.fromJson(str, SocketInfo.CharmAdd.class);
        if (info != null) {
            // The same parsed object goes out twice, as a DefaultItem and a FullSpanItem, so two
            // separate listeners each get it.
            EventBus.getDefault().post(new DefaultItem(cmd, info));
            EventBus.getDefault().post(new FullSpanItem(cmd, info));
        }
    }

    private void receiveChat(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveChat json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.ChatSocketInfo chatSocketInfo = gson.fromJson(str, SocketInfo.ChatSocketInfo.class);
        if (chatSocketInfo == null) return;
        // Chat type 2 is kept only when the current user sent or received it; with idx 5 and toIdx
        // 9, user 7 drops it.
        if (chatSocketInfo.chatType == 2) {
            if (chatSocketInfo.idx != UserDetailManager.getInstance().idx &&
                    chatSocketInfo.toIdx != UserDetailManager.getInstance().idx) return;
        }
        SocketInfo.ChatInfo chatInfo = new SocketInfo.ChatInfo(chatSocketInfo);
        // Only chat types below 5 get user objects resolved; a hidden sender (isHide above 0)
        // shows as secretUserInfo instead of the room user.
        if (chatInfo.chatType < 5) {
            chatInfo.fromUser = chatSocketInfo.isHide > 0 ? RoomGlobals.secretUserInfo :
                    RoomGlobals.roomInfo.getUser(chatSocketInfo.idx);
            Logger.info(tag, "receiveChat fromUser: " + chatInfo.fromUser);
            chatInfo.toUser = RoomGlobals.roomInfo.getUser(chatSocketInfo.toIdx);
        }
        MiddleItem item = new SpannedItem(cmd, chatInfo);
        EventBus.getDefault().post(item);
    }

    private void receiveChatText(int cmd, RingBuffer ringBuffer) {
        String text = readPayload(ringBuffer);
        Logger.info(tag, "receiveChat json: " + text);
        if (TextUtils.isEmpty(text)) return;

        MiddleItem item = new SpannedItem(cmd, text);
        EventBus.getDefault().post(item);
    }

    /**
     * A toIdx of 0 or less falls back to RoomGlobals.anchorIdx as the receiver. isHide above 0
     * replaces the sender with secretUserInfo.
     */
    private void receiveGift(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveGift json: " + str);
        if (TextUtils.isEmpty(str)) return;

        SocketInfo.GiftReceiveInfo info = gson.fromJson(str, SocketInfo.GiftReceiveInfo.class);
        if (info == null) return;
        // The gift definition is looked up by itemId in the globally loaded gift map.
        info.sendGift = RoomGlobals.giftMap.get(info.itemId);
        info.fromUser = info.isHide > 0 ? RoomGlobals.secretUserInfo : RoomGlobals.roomInfo.getUser(info.idx);
        info.toUser = RoomGlobals.roomInfo.getUser(info.toIdx > 0 ? info.toIdx : RoomGlobals.anchorIdx);
        // For the user's own gifts, the server's owncash becomes the local coin balance before
        // listeners see the item.
        if (info.idx == UserDetailManager.getInstance().idx)
            UserDetailManager.getInstance().coin = info.owncash;
        MiddleItem item = new PayloadItem(cmd, info);
        EventBus.getDefault().post(item);

        // The odds chat line appears only for the current user's own gifts with a positive odds
        // count and a non-empty message.
        if (info.oddsTotalCount > 0 && !TextUtils.isEmpty(info.oddsMessage) &&
                info.idx == UserDetailManager.getInstance().idx) {
            MiddleItem item1 = new SpannedItem(cmd, info);
            EventBus.getDefault().post(item1);
        }
    }

    private void receiveGiftFail(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveGiftFail json: " + str);
        if (TextUtils.isEmpty(str)) return;

        // The raw body text is posted so listeners can show the failure.
        MiddleItem item = new PayloadItem(cmd, str);
        EventBus.getDefault().post(item);
    }

    private void receiveKickAnchor(int cmd, RingBuffer ringBuffer) {
        String str = readPayload(ringBuffer);
        Logger.info(tag, "receiveKickAnchor json: " + str);
        if (TextUtils.isEmpty(str)) return;

        if (!str.contains("fromIdx")) {
            MiddleItem item = new GridItem(532, str);
            EventBus.getDefault().post(item);
            return;
        }

        SocketInfo.KickAnchor kickAnchor = gson.fromJson(str, SocketInfo.KickAnchor.class);
        if (kickAnchor == null) return;
        // Only the anchor named in the message reacts, receiving the reason text.
        if (kickAnchor.anchorIdx == UserDetailManager.getInstance().idx) {
            MiddleItem item = new GridItem(cmd, kickAnchor.reason);
            EventBus.getDefault().post(item);
        }
    }

    /**
     * spanSize holds the command code. Enter and exit codes have their bodies built here from
     * RoomGlobals; any other code must carry a ready JSON string in payloads[0]. Any exception
     * while building or sending is caught and printed, so a bad event is dropped without reaching
     * the socket.
     */
    protected void sendRoomEvent(SpanItem event) {
        if (event == null || socket == null || !socket.isConnected()) return;
        Logger.info(tag, "send event.result = " + Integer.toHexString(event.spanSize));

        byte[] bytes = null;
        try {
            switch (event.spanSize) {
                case 973209601:
                case 976420865:
                case 976420881: {
                    bytes = buildEnterRoomPacket(event.spanSize);
                }
                break;

                case 973209617:
                case 976421427: {
                    bytes = buildExitRoomPacket(event.spanSize);
                }
                break;

                default: {
                    if (event.payloads[0] != null) {
                        bytes = buildPacket(event.spanSize, (String) event.payloads[0]);
                    }
                }
                break;
            }
            if (bytes != null) socket.send(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes straight to sendRoomEvent with itemType 512 and the command in spanSize, skipping the
     * EventBus round trip that onEvent's 512 case would take.
     */
    public void sendRoomCommand(int type) {
        sendRoomEvent(new SpanItem(512, type));
    }

    @Override
    protected void onCleared() {
        Logger.error(tag, "onCleared");
        super.onCleared();
        closeSocket();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public void closeSocket() {
        if (socket != null) {
            socket.closeSocket();
            // Nulling the field makes sendRoomEvent drop later sends and makes a repeated call do
            // nothing.
            socket = null;
        }
    }

    /**
     * SocketManager receives this view model, and packets reach dispatchReceived here; the address
     * and port come from RoomGlobals at call time.
     */
    public void connectSocket() {
        socket = new SocketManager(this);
        socket.connect(getRoomAddress(), RoomGlobals.roomServerPort);
    }

    /**
     * Frames a JSON body for the wire as an 8-byte header plus packet body. time is whole seconds
     * since the epoch truncated to int, and sequence comes from the shared counter.
     */
    public byte[] buildPacket(int protocol, String json) {
        Logger.info(tag, "getSendPackage: " + Integer.toHexString(protocol));
        Protocol.SendHeader header = new Protocol.SendHeader();
        Protocol.SendPacket packet = new Protocol.SendPacket(protocol, json);
        packet.cmd = protocol;
        header.cmd = protocol;

        Calendar calendar = Calendar.getInstance();
        packet.time = (int) (calendar.getTimeInMillis() / 1000);
        packet.sequence = sequence++;
        byte[] bodyBytes = packet.toBytes();
        // 8-byte header followed by the packet body
        byte[] allBytes = new byte[(header.length = packet.length) + 8];
        System.arraycopy(header.toBytes(), 0, allBytes, 0, 8);
        System.arraycopy(bodyBytes, 0, allBytes, 8, packet.length);
        return allBytes;
    }

    /**
     * Runs on the main thread, so handlers posting on EventBus reach this method in order with the
     * UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpanItem event) {
        if (event == null) return;
        Logger.info(tag, "onEvent RoomSocketEvent " + Integer.toHexString(event.itemType));
        switch (event.itemType) {
            case 512: {
                sendRoomEvent(event);
            }
            break;

            case 973144065: {
                // The anchor gets 973209601; a non-anchor gets 976420865 while the room is live,
                // otherwise 976420881. All three end up in buildEnterRoomPacket.
                int cmd = RoomGlobals.isAnchor ? 973209601 : 976420881;
                if (!RoomGlobals.isAnchor && RoomGlobals.isLiving) cmd = 976420865;
                sendRoomCommand(cmd);
            }
            break;
        }
    }

    /**
     * Each call adds one. For the anchor, calls 1 and 2 post nothing, and calls 3, 4 and later
     * each post the command 521 item.
     */
    public void checkHeartbeat() {
        missedHeartbeats++;
        if (missedHeartbeats > 2 && RoomGlobals.isAnchor) {
            MiddleItem item = new GridItem(521);
            EventBus.getDefault().post(item);
        }
    }

    /**
     * Paired codes share one handler, and unknown codes fall to receiveOther, which only logs. Any
     * exception from a handler, including org.json and Gson parse errors, is caught and logged, so
     * one bad packet does not reach the caller.
     */
    protected void dispatchReceived(Protocol.Header header, RingBuffer ringBuffer) {
        int code = header.code;
        Logger.debug(tag, "receive event.result = " + Integer.toHexString(code));
        try {
            switch (code) {
                case 973144065: {
                    socketConnectSuccess(code, ringBuffer);
                }
                break;
                case 973209602:
                case 976420866: {
                    enterRoomSuccess(code, ringBuffer);
                }
                break;
                case 973209603:
                case 976420867: {
                    enterRoomFail(code, ringBuffer);
                }
                break;
                case 973079074: {
                    initUsers(code, ringBuffer);
                }
                break;
                case 973079092: {
                    addUser(code, ringBuffer);
                }
                break;
                case 973079093: {
                    removeUser(code, ringBuffer);
                }
                break;
                case 982515969: {
                    receiveCharmAdd(code, ringBuffer);
                }
                break;
                case 975315490: {
                    // The only handler that is not passed the code; it posts its own fixed command
                    // 521.
                    receiveHeart(ringBuffer);
                }
                break;
                case 976224512: {
                    receiveFollow(code, ringBuffer);
                }
                break;
                case 982516531: {
                    receiveCaiShen(code, ringBuffer);
                }
                break;
                case 976422176: { //receive anchor loveness broadcast
                    receiveAnchorLoveness(code, ringBuffer);
                }
                break;
                case 973213697: {
                    receiveLineMicInvite(code, ringBuffer);
                }
                break;
                case 973213698: {
                    receiveLineMicStart(code, ringBuffer);
                }
                break;
                case 973213699: {
                    receiveLineMicEnd(code, ringBuffer);
                }
                break;
                case 973209634:
                case 976420915: {
                    exitRoomSuccess(code, ringBuffer);
                }
                break;
                case 974135328: {
                    receiveChat(code, ringBuffer);
                }
                break;
                case 982515968: {
                    receiveGift(code, ringBuffer);
                }
                break;
                case 982516224: {
                    receiveGiftFail(code, ringBuffer);
                }
                break;
                case 973209604: {
                    receiveAnchorOnPause(code, ringBuffer);
                }
                break;
                case 977273857: {
                    receiveKickUser(code, ringBuffer);
                }
                break;
                case 977274112: {
                    receiveKickAnchor(code, ringBuffer);
                }
                break;
                case 982516258: {
                    receiveLargeGiftFloat(code, ringBuffer);
                }
                break;
                case 982515985: { //receive odds float message
                    receiveOdds(code, ringBuffer);
                }
                break;
                case 980447344: {
                    receiveSystemMessage(code, ringBuffer);
                }
                break;
                case 974131217: {
                    receiveChatText(code, ringBuffer);
                }
                break;
                case 981467136: {
                    receiveUserToolBoxInfo(code, ringBuffer);
                }
                break;
                default: {
                    receiveOther(code, ringBuffer);
                }
                break;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }
}
