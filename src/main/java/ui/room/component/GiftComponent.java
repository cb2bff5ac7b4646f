/*
 * Presents gifts in the room through several surfaces: the gift picker dialog, a quick-gift bar, a
 * runway of queued gift notices, floating prize overlays and full-screen SVGA animations.
 * PayloadItem events arrive on the main thread and are routed by itemType. The container's gift
 * button opens the picker. All animation paths share one SvgaPlayerFragment, which is attached to
 * svg_container on first use and afterwards only enqueued into, so every animation plays through
 * one queue.
 */
package ui.room.component;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mixiu.naixi.R;

import entity.GiftItem;
import entity.RoomUserInfo;
import entity.SVGInfo;
import entity.SocketInfo;
import entity.VipEnterItem;

import app.item.PayloadItem;
import app.item.SpannedItem;

import global.ToastUtil;
import global.UserDetailManager;

import logging.Logger;

import net.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import room.RoomGlobals;

import ui.room.floatview.Odds2ndLargeGift;
import ui.room.fragment.SvgaPlayerFragment;
import ui.room.gift.GiftDialog;
import ui.room.gift.GiftRunwayView;
import ui.room.gift.QuickGiftView;

/**
 * 礼物
 */
public class GiftComponent extends BaseRoomComponent {
    private QuickGiftView quickGiftView;
    private GiftRunwayView runwayView;
    private Odds2ndLargeGift oddsGiftFloat;
    private SvgaPlayerFragment svgFragment;
    private GiftDialog giftDialog;

    public GiftComponent(FragmentActivity activity, ViewGroup container, FragmentManager fragmentManager) {
        super(activity, container, fragmentManager);
        quickGiftView = container.findViewById(R.id.gift_quick_view);
        runwayView = container.findViewById(R.id.gift_runway);
        runwayView.setParentView(container);
        runwayView.setFragmentManager(fragmentManager);
        // Passing forSender true means showGiftDialog leaves the dialog's target alone, so the
        // anchor idx and name given here are not applied.
        container.findViewById(R.id.gift).setOnClickListener(view -> showGiftDialog(true, RoomGlobals.anchorIdx, RoomGlobals.anchorName));
    }

    /**
     * Both the animation and sound addresses are built from the API base URL plus "/svga/", so
     * svgaUrl "a.svga" becomes base + "/svga/a.svga". The item is marked isBottom and enqueued
     * with true, the same flag the VIP entry animation uses.
     */
    private void showCaiShenSvg(SocketInfo.CaiShenInfo data) {
        String baseUrl = ApiUrls.getBaseUrl() + "/svga/";
        SVGInfo svgInfo = new SVGInfo(baseUrl + data.svgaUrl);
        svgInfo.audioPath = baseUrl + data.soundID;
        svgInfo.isBottom = true;
        // commitAllowingStateLoss lets the player be attached even after the activity has saved
        // its state, and later calls reuse this one instance.
        if (svgFragment == null) {
            svgFragment = new SvgaPlayerFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.svg_container, svgFragment, "svg");
            transaction.commitAllowingStateLoss();
        }
        svgFragment.enqueue(svgInfo, true);
    }

    /**
     * sendType 2 plays the gift's own SVGA, enqueued with false, and posts a 531 SpannedItem so
     * ChatComponent adds the formatted text to chat. Any other sendType goes to the runway, but
     * only if the sender has a non-empty nickname. Separately, when info.idx matches the current
     * user, the cached coin balance is set to owncash and the quick-gift bar refreshes.
     */
    private void handleGiftReceive(SocketInfo.GiftReceiveInfo info) {
        if (info.sendType == 2) {
            SVGInfo svgInfo = new SVGInfo(info.sendGift.svgaUrl);
            if (svgFragment == null) {
                svgFragment = new SvgaPlayerFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.svg_container, svgFragment, "svg");
                transaction.commitAllowingStateLoss();
            }
            svgFragment.enqueue(svgInfo, false);
            String msg = activity.getString(R.string.send_gift_tip1,
                    info.fromUser.nickname, info.toUser.nickname, info.sendGift.units, info.sendGift.itemName);
            EventBus.getDefault().post(new SpannedItem(531, new Object[]{msg}));
        } else {
            if (runwayView != null && info.fromUser != null && !TextUtils.isEmpty(info.fromUser.nickname)) {
                runwayView.enqueueGift(info);
            }
        }
        if (info.idx == UserDetailManager.getInstance().idx) {
            UserDetailManager.getInstance().coin = info.owncash;
            if (quickGiftView != null) {
                quickGiftView.refreshCoin();
            }
        }
    }

    /**
     * Lazily creates one GiftDialog. Only forSender false sets the target user, so a call with
     * true keeps whatever target was set before. The dialog is shown only when it is not already
     * showing.
     */
    private void showGiftDialog(boolean forSender, int sendToUserIdx, String sendToUsername) {
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
        }
        if (!forSender) {
            giftDialog.setAnchorInfo(sendToUserIdx, sendToUsername);
        }
        if (!giftDialog.isDialogShowing()) {
            giftDialog.showIfNotShowing(fragmentManager);
        }
    }

    private void showFloatGift(SocketInfo.FloatData data) {
        if (oddsGiftFloat == null) {
            oddsGiftFloat = new Odds2ndLargeGift(activity, R.id.odds_gift_float);
        }
        oddsGiftFloat.addItem(data);
    }

    /**
     * An entry animation plays only for users with rankLevels above 0 whose level has an entry in
     * RoomGlobals.vipEnterMap with a non-empty svgaUrl. The nickname is attached as fromName.
     */
    private void showVipEnterSvg(RoomUserInfo userInfo) {
        if (userInfo != null && userInfo.rankLevels > 0) {
            VipEnterItem vipEnterItem = RoomGlobals.vipEnterMap.get(userInfo.rankLevels);
            if (vipEnterItem == null || TextUtils.isEmpty(vipEnterItem.svgaUrl)) {
                return;
            }
            SVGInfo info = new SVGInfo(vipEnterItem.svgaUrl);
            info.fromName = userInfo.nickname;
            if (svgFragment == null) {
                svgFragment = new SvgaPlayerFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.svg_container, svgFragment, "svg");
                transaction.commitAllowingStateLoss();
            }
            svgFragment.enqueue(info, true);
        }
    }

    @Override
    public void onRelease() {
        if (runwayView != null) {
            runwayView.release();
            runwayView = null;
        }
        if (quickGiftView != null) {
            quickGiftView.release();
            quickGiftView = null;
        }
        if (oddsGiftFloat != null) {
            oddsGiftFloat.clear();
            oddsGiftFloat = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayloadItem event) {
        if (event == null) {
            return;
        }
        Logger.info(tag, "onEvent GiftEvent " + Integer.toHexString(event.itemType));
        switch (event.itemType) {
            case 973079092:
                showVipEnterSvg((RoomUserInfo) event.payloads[0]);
                break;
            // Expects three payloads in order: socket info, a GiftItem and a String.
            case 515:
                if (quickGiftView != null) {
                    quickGiftView.showQuickGift((SocketInfo.GiftSocketInfo) event.payloads[0],
                            (GiftItem) event.payloads[1],
                            (String) event.payloads[2]);
                }
                break;
            // Opens the picker aimed at a chosen user, with payload 0 as the idx and payload 1 as
            // the name.
            case 516:
                showGiftDialog(false, (int) event.payloads[0], (String) event.payloads[1]);
                break;
            case 982515968:
                handleGiftReceive((SocketInfo.GiftReceiveInfo) event.payloads[0]);
                break;
            case 982516531: //财神到
                showCaiShenSvg((SocketInfo.CaiShenInfo) event.payloads[0]);
                break;
            case 982515985:
                // Odds info and large-gift info both go to showFloatGift, which takes
                // SocketInfo.FloatData, so the overlay handles them through that shared type.
                showFloatGift((SocketInfo.GiftOddsInfo) event.payloads[0]);
                break;
            case 982516224:
                ToastUtil.showToastText((String) event.payloads[0]);
                break;
            case 982516258: //大礼物中奖浮层消息
                showFloatGift((SocketInfo.LargeGiftFloatInfo) event.payloads[0]);
                break;
            default:
                break;
        }
    }
}
