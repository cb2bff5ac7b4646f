/*
 * Keeps the room's audience list fragment attached to ly_users and reacts to user-related
 * FullSpanItem events on the main thread. These cover join and leave updates, full list
 * replacement, kick and mute notices, the user card dialog and tool-box requests. The list
 * fragment is added from the constructor, so it exists before list events arrive. onRelease
 * removes the list and closes the user dialog. Tool-box requests are answered by posting a
 * SpanItem on the same bus.
 */
package ui.room.component;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import entity.RoomUserInfo;
import entity.SocketInfo;
import entity.UserInfo;

import logging.Logger;

import app.item.FullSpanItem;
import app.item.SpanItem;

import global.ToastUtil;
import global.UserDetailManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.room.fragment.RoomUserDialog;
import ui.room.fragment.RoomUserListFragment;
import ui.room.fragment.SuperManagerDF;

/**
 * 用户列表
 */
public class UserComponent extends BaseRoomComponent {
    /**
     * Set to null by removeUserList, and every list case checks for null, so list events after
     * release are ignored.
     */
    RoomUserListFragment userListFragment;
    RoomUserDialog userDialog;

    public UserComponent(FragmentActivity activity, ViewGroup container, FragmentManager fragmentManager) {
        super(activity, container, fragmentManager);
        showUserList();
    }

    /**
     * isAdded stops the same fragment from being added twice, and commitAllowingStateLoss lets the
     * add go through even after state is saved.
     */
    private void showUserList() {
        if (userListFragment == null) {
            userListFragment = new RoomUserListFragment();
        }
        if (!userListFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.ly_users, userListFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * A kick aimed at the current user shows a mute toast for type 3, an unmute toast for type 13
     * and nothing for other types. A kick aimed at anyone else shows kick_success whatever its
     * type.
     */
    private void handleKick(SocketInfo.KickUser entity) {
        if (entity.toIdx == UserDetailManager.getInstance().idx) {
            if (entity.type == 3) { //禁言
                ToastUtil.showToastResource(R.string.be_forbidden);
            } else if (entity.type == 13) { // 解除禁言
                ToastUtil.showToastResource(R.string.be_forbidden_cancel);
            }
        } else {
            ToastUtil.showToastResource(R.string.kick_success);
        }
    }

    /**
     * Exceptions from the transaction are logged and swallowed so onRelease still goes on to the
     * dialog cleanup.
     */
    private void removeUserList() {
        try {
            if (userListFragment != null) {
                Logger.error(tag, "removeUsersFragment");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(userListFragment);
                transaction.commitAllowingStateLoss();
                userListFragment = null;
            }
        } catch (Exception ex) {
            Logger.printException(ex);
        }
    }

    /**
     * Only type 0 requests are answered. The reply carries a type 1 info with the same fromIdx,
     * serialised with Gson before posting.
     */
    private void postUserToolBox(SocketInfo.UserToolBoxInfo toolBoxInfo) {
        if (toolBoxInfo.type != 0) {
            return;
        }
        SpanItem spanItem = new SpanItem(512, 981467136);
        SocketInfo.UserToolBoxInfo info = new SocketInfo.UserToolBoxInfo(1, toolBoxInfo.fromIdx);
        Gson gson = new Gson();
        spanItem.setPayloads(gson.toJson(info, SocketInfo.UserToolBoxInfo.class));
        EventBus.getDefault().post(spanItem);
    }

    /**
     * One RoomUserDialog is reused, and each call loads the given idx before showing it.
     */
    private void showUserDialog(int idx) {
        if (userDialog == null) {
            userDialog = new RoomUserDialog(activity, fragmentManager);
        }
        userDialog.showUser(idx);
        userDialog.showIfNotShowing(fragmentManager);
    }

    private void onVipUserEntered(RoomUserInfo userInfo) {
    }

    @Override
    public void onRelease() {
        removeUserList();
        if (userDialog != null) {
            if (userDialog.isDialogShowing()) {
                userDialog.dismiss();
            }
            userDialog.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FullSpanItem event) {
        if (event == null) {
            return;
        }
        Logger.info(tag, "onEvent UserEvent " + Integer.toHexString(event.itemType));
        switch (event.itemType) {
            case 977273857:
                handleKick((SocketInfo.KickUser) event.payloads[0]);
                break;
            case 517:
                // For this type the user idx travels in spanSize, not in payloads.
                showUserDialog(event.spanSize);
                break;
            case 973079093:
                if (userListFragment != null && event.payloads[0] != null && event.payloads[0] instanceof UserInfo) {
                    userListFragment.removeUser((UserInfo) event.payloads[0]);
                }
                break;
            case 973079074:
                if (userListFragment != null && event.payloads[0] != null && event.payloads[0] instanceof List) {
                    // instanceof cannot check the element type, so the list is taken to hold
                    // UserInfo and replaces the whole displayed list.
                    userListFragment.setUsers((List<UserInfo>) event.payloads[0]);
                }
                break;
            case 973079092:
                if (userListFragment != null && event.payloads[0] != null && event.payloads[0] instanceof RoomUserInfo) {
                    RoomUserInfo userInfo = (RoomUserInfo) event.payloads[0];
                    // The current user is never added to their own audience list.
                    if (userInfo.idx != UserDetailManager.getInstance().idx) {
                        userListFragment.addUser(userInfo);
                    }
                    if (userInfo.vipLevel >= 100 && userInfo.vipLevel <= 600) {
                        onVipUserEntered(userInfo);
                    }
                }
                break;
            case 981467136:
                // spanSize picks the step. 0 is an incoming request, passed to postUserToolBox. 1
                // closes any user dialog and opens a SuperManagerDF built from the payload. Other
                // values do nothing.
                if (event.spanSize == 0) {
                    postUserToolBox((SocketInfo.UserToolBoxInfo) event.payloads[0]);
                } else if (event.spanSize == 1) {
                    if (userDialog != null) {
                        userDialog.dismiss();
                    }
                    SuperManagerDF adminDialog = new SuperManagerDF(activity, (SocketInfo.UserToolBoxInfo) event.payloads[0]);
                    adminDialog.showIfNotShowing(fragmentManager);
                }
                break;
            default:
                break;
        }
    }

}
