/*
 * Offers moderation actions on one room user as a list of labels and turns the chosen one into a
 * socket request. getItems gives four entries when the current user's vipLevel is 1000 and two
 * otherwise. onItemSelected maps the position to a helper that builds a SocketInfo object,
 * serializes it with Gson, wraps it in a SpanItem and posts it on the default EventBus, then
 * closes the dialog.
 */
package ui.room.fragment;

import com.google.gson.Gson;

import entity.SocketInfo;
import entity.UserDetailInfo;

import app.item.BaseItem;
import app.item.SpanItem;

import global.UserDetailManager;

import org.greenrobot.eventbus.EventBus;

public class RoomUserActionDialog extends ItemsDF {
    /**
     * Id of the user acted on; every payload except KickAnchor carries it.
     */
    int userId;
    /**
     * Only talkStatus is read, to choose the first label and the mute code.
     */
    UserDetailInfo userDetail;

    public RoomUserActionDialog(int userId, UserDetailInfo userDetail) {
        this.userId = userId;
        this.userDetail = userDetail;
    }


    // [0=禁言/取消禁言, 1=踢出房间, 2=强制下播, 3=巡管工具箱]
    @Override
    public String[] getItems() {

        // The same talkStatus test picks the code 3 or 13 in sendMuteOrUnmute, so the label and the
        // action stay in step.
        String s = userDetail.talkStatus > 0 ? "禁言" : "取消禁言";

        // Positions 2 and 3 appear only in this four-entry list.
        if (UserDetailManager.getInstance().vipLevel == 1000) {
            return new String[]{s, "踢出房间", "强制下播", "巡管工具箱"};
        } else {
            return new String[]{s, "踢出房间"};
        }

    }

    // [0=禁言/取消禁言, 1=踢出房间, 2=强制下播, 3=巡管工具箱]
    @Override
    public void onItemSelected(int position) {
        switch (position) {

            case 0:
                sendMuteOrUnmute();
                break;
            case 1:
                sendPunishment(false);
                break;

            case 2:
                sendPunishment(true);
                break;

            case 3:
                openToolBox();
                break;
        }
        // Runs after every position, including one the switch does not match, so the dialog closes
        // on any selection.
        dismiss();
    }

    private void sendMuteOrUnmute() {
        // Example: talkStatus 2 gives code 3 under the 禁言 label, and talkStatus 0 gives code 13
        // under 取消禁言; the reason text is empty here.
        SocketInfo.KickUser userInfo = new SocketInfo.KickUser(
                userDetail.talkStatus > 0 ? 3 : 13,
                userId,
                ""
        );
        String payloads = new Gson().toJson(userInfo, SocketInfo.KickUser.class);
        // Mute and kick share this second argument; only the KickUser code tells them apart (3 or
        // 13 here, 1 for a kick).
        BaseItem spanItem = new SpanItem(512, 977273856);
        spanItem.setPayloads(payloads);
        EventBus.getDefault().post(spanItem);
    }

    private void sendPunishment(boolean endLive) {
        // endLive picks both the SpanItem's second argument and the payload class, so the two must
        // stay paired.
        int cmd = endLive ? 977274112 : 977273856;
        Object socketInfo = endLive ?
                new SocketInfo.KickAnchor("不和谐或者挂机") :
                new SocketInfo.KickUser(
                        1,
                        userId,
                        "扰乱房间秩序"
                );

        String payloads = endLive ?
                new Gson().toJson((SocketInfo.KickAnchor) socketInfo, SocketInfo.KickAnchor.class) :
                new Gson().toJson((SocketInfo.KickUser) socketInfo, SocketInfo.KickUser.class);
        BaseItem spanItem = new SpanItem(512, cmd);
        spanItem.setPayloads(payloads);
        EventBus.getDefault().post(spanItem);
    }

    private void openToolBox() {
        // The toolbox request carries a UserToolBoxInfo built from 0 and the target id.
        BaseItem socketItem = new SpanItem(512, 981467136);
        SocketInfo.UserToolBoxInfo userInfo = new SocketInfo.UserToolBoxInfo(0, userId);
        String json = new Gson().toJson(userInfo, SocketInfo.UserToolBoxInfo.class);
        socketItem.setPayloads(json);
        EventBus.getDefault().post(socketItem);
    }
}
