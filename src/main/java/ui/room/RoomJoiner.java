/*
 * Decides how a chosen room is entered. Without a network connection it shows a dialog, and a room
 * with a password may first ask for it. Then RoomGlobals is set up with the room and the live
 * list, and the subclass's launch receives an intent for RoomActivity.
 */
package ui.room;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.mixiu.naixi.R;

import common.util.NetworkUtil;

import entity.LiveInfoBean;

import global.UserDetailManager;

import java.util.List;

import room.RoomGlobals;

import ui.dialog.CommonDialog;
import ui.dialog.PasswordInputDialog;

public abstract class RoomJoiner {
    private FragmentActivity activity;

    public RoomJoiner(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Set by joinRoom or startRoom and read by the password and entry steps, so one joiner works
     * on one room at a time.
     */
    private LiveInfoBean roomInfo = null;
    List<LiveInfoBean> roomList;

    private void showNoNetDialog() {
        new CommonDialog(R.string.no_net_check, false)
                .showIfNotShowing(activity.getSupportFragmentManager());
    }

    private RoomPwdDialog pwdDialog;
    class RoomPwdDialog extends PasswordInputDialog {
        public RoomPwdDialog(Context context, String pwd) {
            super(context, pwd);
        }

        @Override
        public void cancel() {
        }

        /**
         * Only a successful result stores the input as the room password and enters the room; on
         * failure nothing happens here.
         */
        @Override
        public void onResult(boolean success, String input) {
            if (success) {
                RoomGlobals.roomPassword = input;
                enterRoomNow(false);
            }
        }
    }

    /**
     * The prompt is skipped for users whose vipLevel is 1000 or more, and for rooms whose password
     * flag is off or whose password is empty.
     */
    private void checkPwdAndEnter() {
        if (UserDetailManager.getInstance().vipLevel < 1000
                && roomInfo.hasRoomPwd && !TextUtils.isEmpty(roomInfo.roomPwd)) {
            pwdDialog = new RoomPwdDialog(activity, roomInfo.roomPwd);
            pwdDialog.show();
        } else {
            enterRoomNow(false);
        }
    }

    private void enterRoomNow(boolean asAnchor) {
        RoomGlobals.initRoom(activity, asAnchor, roomInfo);
        RoomGlobals.liveList = roomList;

        Intent intent = new Intent(activity, RoomActivity.class);
        launch(intent);
    }

    protected abstract void launch(Intent intent);

    /**
     * Keeps the current shared live list, so switching rooms keeps the same list.
     */
    public void joinRoom(LiveInfoBean info) {
        roomInfo = info;
        roomList = RoomGlobals.liveList;
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showNoNetDialog();
        } else {
            checkPwdAndEnter();
        }
    }

    public void startRoom(LiveInfoBean info, boolean asAnchor, List<LiveInfoBean> list) {
        if (info == null) {
            return;
        }
        roomInfo = info;
        roomList = list;
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showNoNetDialog();
        } else if (!asAnchor) {
            checkPwdAndEnter();
        } else {
            enterRoomNow(true);
        }
    }
}
