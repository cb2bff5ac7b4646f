/*
 * Runs the live-room screen for both anchor and viewer. initRoom connects the view model socket,
 * builds a VideoComponent, the overlay fragment and a vertical slide view, and registers for
 * EventBus room events; cleanup tears the video, socket and fragments down again. Switching rooms
 * cleans up, then after a short delay hands the room to a RoomJoiner whose launch re-runs initRoom
 * in this same activity. GridItem events drive login, pausing, end pages, kicks and exits, and a
 * network observer rebuilds or drops the video and socket as connectivity changes.
 */
package ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.mixiu.naixi.R;

import common.base.BaseActivity;
import common.base.BaseFragment;

import logging.ActivityStack;
import logging.Logger;

import entity.LiveInfoBean;
import entity.SocketInfo;
import entity.UserDetailInfo;

import app.item.GridItem;

import global.ToastUtil;

import net.ApiUrls;
import net.DataGet;
import net.DataPost;
import net.DataPostResult;
import net.NetworkLiveData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import room.RoomGlobals;
import room.RoomViewModel;

import ui.dialog.CommonDialog;
import ui.dialog.OnConfirmListener;
import ui.room.component.RoomLayerFragment;
import ui.room.component.VideoComponent;
import ui.room.fragment.RoomEndFragment;
import ui.room.fragment.RoomLiveEndFragment;
import ui.room.view.RoomSlideVerticalView;

public class RoomActivity extends BaseActivity implements View.OnClickListener {
    private RoomViewModel roomViewModel;
    private ImageView closeButton;
    private RoomLayerFragment layerFragment;
    private BaseFragment endFragment;
    private RoomSlideVerticalView slideView;
    private VideoComponent videoComponent;
    /**
     * Set once the anchor confirms ending the live; from then on the close button is ignored.
     */
    private boolean exiting;
    /**
     * True while a delayed socket close is pending, so releaseRoomModel does nothing until that
     * close has run.
     */
    private boolean releasing = false;

    /**
     * Assigned in onCreate after initRoom; its launch re-initialises this activity for the next
     * room.
     */
    private RoomJoiner joiner;

    /**
     * Can be called again after cleanup, because cleanup removes and nulls the fragment and a
     * fresh one is made here. commitAllowingStateLoss does not throw if the activity state was
     * already saved.
     */
    private void addLayerFragment() {
        // add room layer fragment
        if (layerFragment == null) {
            layerFragment = new RoomLayerFragment();
        }
        if (!layerFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.view_widgets, layerFragment);
            transaction.commitAllowingStateLoss();
        }
        // set controller to fragment
        if (videoComponent != null) {
            layerFragment.setListener(videoComponent);
        }
    }

    private void requestRoomInfo() {
        DataGet.getJsonObject(ApiUrls.roomInfoUrl(RoomGlobals.anchorIdx)).subscribe(object -> {

        });
    }

    /**
     * setFollowed gets true when isHeFriend is above zero, e.g. 1 gives true and 0 gives false.
     */
    private void showEndFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        endFragment = new RoomEndFragment();
        ((RoomEndFragment) endFragment).setFollowed(RoomGlobals.roomInfo.anchorInfo.isHeFriend > 0);
        transaction.add(R.id.view_widgets, endFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * With no room info, the anchor's user detail is fetched and the method calls itself with that
     * user's living room. If there is no living room nothing happens, and a failed request only
     * shows a toast. With room info, the current room is cleaned up and the join is posted 300 ms
     * later on the slide view, which is after the 200 ms delayed socket close that cleanup
     * schedules.
     */
    private void enterRoom(int direction, int anchorIdx, LiveInfoBean roomInfo) {
        if (roomInfo == null) {
            DataPost.getUserDetail(anchorIdx, 0, new DataPostResult<UserDetailInfo>() {
                @Override
                public void fail() {
                    ToastUtil.showToastResource(R.string.change_room_error);
                }

                @Override
                public void success(UserDetailInfo data) {
                    LiveInfoBean roomInfo = data.livingRoom;
                    if (roomInfo != null) {
                        enterRoom(direction, data.idx, roomInfo);
                    }
                }
            });
        } else {
            cleanup(false);
            slideView.postDelayed(() -> {
                if (joiner != null) {
                    joiner.joinRoom(roomInfo);
                }
            }, 300);
        }
    }

    /**
     * For an anchor, confirming only ends the live: the activity is not finished and any end
     * fragment stays. A viewer leaves straight away.
     */
    private void exitRoom() {
        if (RoomGlobals.isAnchor) {
            new CommonDialog(R.string.room_end_live, true, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    exiting = true;
                    cleanup(true);
                }
            }).showIfNotShowing(getSupportFragmentManager());
        } else {
            cleanup(false);
            finish();
        }
    }

    /**
     * Sends a leave command chosen by role. Unless the live is being ended, it then closes the
     * socket and drops the model 200 ms later. When endLive is true the command is sent but the
     * model and socket are kept. It returns early with no model, no slide view or a close already
     * pending, so the command is not sent twice.
     */
    private void releaseRoomModel(boolean endLive) {
        if (roomViewModel == null || slideView == null || releasing) {
            return;
        }
        // notify the exit of the room
        roomViewModel.sendRoomCommand(RoomGlobals.isAnchor ? 973209617 : 976421427);
        if (!endLive) {
            releasing = true;
            // release room model
            slideView.postDelayed(() -> {
                roomViewModel.closeSocket();
                roomViewModel = null;
                releasing = false;
            }, 200);
        }
    }

    private void initRoom(Bundle savedInstanceState) {
        // a restored instance is not supported: relaunch the app instead
        if (savedInstanceState != null) {
            Logger.error(logTag, "savedInstanceState is not null");
            ToastUtil.showToastResource(R.string.room_init_exception);
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
            return;
        }
        RoomGlobals.isInit = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ac_room);
        // Needed because a room switch calls initRoom again on the same instance, and EventBus
        // throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initComponent();
        initViews();

        initViewModel();
        // request room info
        requestRoomInfo();

        // observe network state change, once per activity whatever the number of room switches
        NetworkLiveData.getInstance().removeObservers(this);
        NetworkLiveData.getInstance().observe(this, netState -> {
            Logger.info(logTag, "onChanged: netState=" + netState);
            if (netState == null) return;
            if (netState.isNetRecover) { // re-connect to net

                // A fresh component replaces the one released when the network dropped, and
                // initViewModel reconnects the socket.
                initViewModel();
                initComponent();
                // the layer's controls act on the new component, not the released one
                if (layerFragment != null) {
                    layerFragment.setListener(videoComponent);
                }
                requestRoomInfo();
            } else if (netState.isNetInterrupt) {
                ToastUtil.showToastResource(R.string.no_network);
                // stop exception room
                if (videoComponent != null) {
                    // Both are nulled so that recovery builds new ones instead of reusing released
                    // objects.
                    videoComponent.onRelease();
                    videoComponent = null;
                }
                if (roomViewModel != null) {
                    roomViewModel.closeSocket();
                    roomViewModel = null;
                }
            }
        });
    }

    /**
     * ViewModelProviders returns the instance held in this activity's ViewModelStore, so repeated
     * calls reuse that model and connect its socket again.
     */
    private void initViewModel() {
        roomViewModel = ViewModelProviders.of(this).get(RoomViewModel.class);
        // connect room service
        roomViewModel.connectSocket();
    }

    private void initComponent() {
        videoComponent = new VideoComponent(this, (ViewGroup) findViewById(R.id.room_main), getSupportFragmentManager());
    }

    private void initViews() {
        closeButton = findViewById(R.id.room_close);
        closeButton.setOnClickListener(this);
        addLayerFragment();

        // The slide view gets the shared live list. A slide goes to enterRoom with the slid-to
        // room's info, so no user detail request is made.
        slideView = findViewById(R.id.view_root);
        slideView.setAnchors(RoomGlobals.liveList);
        slideView.setOnSlideListener(roomInfo -> enterRoom(2, roomInfo.idx, roomInfo));
    }

    /**
     * Releases the video first, then the room model, then the overlay fragment after
     * destroyLayers. With endLive the end fragment is kept so the anchor's end page stays on
     * screen; otherwise it is removed too.
     */
    private void cleanup(boolean endLive) {
        if (videoComponent != null) {
            videoComponent.onRelease();
            videoComponent = null;
        }
        releaseRoomModel(endLive);
        if (layerFragment != null) {
            layerFragment.destroyLayers();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(layerFragment);
            transaction.commitAllowingStateLoss();
            layerFragment = null;
        }
        if (!endLive && endFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(endFragment);
            transaction.commitAllowingStateLoss();
            endFragment = null;
        }
    }

    /**
     * Adds the end page with the anchor details from the event and hides the close button.
     */
    private void showLiveEnd(SocketInfo.LiveEndAnchor anchorInfo) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        endFragment = new RoomLiveEndFragment();
        ((RoomLiveEndFragment) endFragment).setAnchor(anchorInfo);
        transaction.add(R.id.view_widgets, endFragment);
        transaction.commitAllowingStateLoss();
        closeButton.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.room_close:
                // Ignored after the anchor has confirmed ending the live.
                if (exiting) return;
                exitRoom();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initRoom runs before the joiner exists. The joiner's launch ignores the intent and calls
        // initRoom(null), so the next room loads in this activity and the restored-state check is
        // skipped.
        initRoom(savedInstanceState);

        joiner = new RoomJoiner(this) {
            @Override
            protected void launch(Intent intent) {
                initRoom(null);
            }
        };
    }

    @Override
    protected void onDestroy() {
        Logger.error(logTag, "onDestroy");
        // Repeating cleanup does no harm: each part checks for null, and releaseRoomModel returns
        // once the model is gone.
        cleanup(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GridItem event) {
        // Event codes are compared as plain integers. Each case reads its own payload layout, e.g.
        // the message cases cast payloads[0] to a String.
        if (event == null) return;
        Logger.info(logTag, "onEvent RoomEvent " + Integer.toHexString(event.itemType));
        switch (event.itemType) {
            // Login succeeded; the video opens only for the anchor or while the room is live.
            case 973209602:
            case 976420866:
                slideView.setLoginRoomSuccess(true);
                if (videoComponent != null && (RoomGlobals.isAnchor || RoomGlobals.isLiving)) {
                    videoComponent.openVideo();
                }
                break;
            // Failure with a server message: the message is shown, then the normal exit path runs,
            // which is a dialog for anchors.
            case 973209603:
            case 976420867:
                ToastUtil.showToastText((String) event.payloads[0]);
                exitRoom();
                break;

            case 521:
                cleanup(false);
                finish();
                break;
            // Viewers only: a spanSize above zero pauses the video, and zero or below resumes it.
            case 973209604:
                if (videoComponent != null && !RoomGlobals.isAnchor) {
                    videoComponent.setVideoPaused(event.spanSize > 0);
                }
                break;
            case 973209634: // immediately end live
                showLiveEnd((SocketInfo.LiveEndAnchor) event.payloads[0]);
                break;
            case 976420915:
                showEndFragment(); // show live end page
                break;
            // The notice goes on MainActivity's fragment manager because this activity finishes
            // right after. The tip text depends on which of the two codes arrived. If MainActivity
            // is not found, only the exit happens.
            case 977273857:
            case 977274112:
            {
                FragmentActivity activity = ActivityStack.findActivity("MainActivity");
                if (activity != null) {
                    new CommonDialog(event.itemType == 977274112
                            ? R.string.be_live_end_tip : R.string.be_kick_tip, false)
                            .showIfNotShowing(activity.getSupportFragmentManager());
                }
            }
                cleanup(false);
                finish();
                break;
            // payloads hold the direction, the anchor index and an optional LiveInfoBean. A null
            // room makes enterRoom fetch it by anchor index.
            case 528:
                enterRoom((int) event.payloads[0], (int) event.payloads[1],
                        event.payloads[2] == null ? null : (LiveInfoBean) event.payloads[2]);
                break;
            case 533:
                new CommonDialog(event.message, false).showIfNotShowing(getSupportFragmentManager());
                break;
            case 532:
                ToastUtil.showToastText((String) event.payloads[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeated key events pass to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exitRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
