/*
 * Builds the room's overlay components once the activity exists: chat, gift, user and anchor, all
 * over this fragment's root view and sharing its child fragment manager. destroyLayers tears them
 * down, while onDestroyView only releases the view bindings. The talk and more buttons are wired
 * by RoomLayerFragment_ViewBinding, and each handler also checks isClickAllowed. Talk opens chat
 * input addressed to the anchor. More opens a settings dialog tied to the VideoComponent last
 * given to setListener.
 */
package ui.room.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseFragment;

import room.RoomGlobals;

import ui.room.fragment.RoomSetDialog;

//实例化各种图层
public class RoomLayerFragment extends BaseFragment {

    /**
     * Held in creation order: chat, gift, user, anchor. destroyLayers walks this order.
     */
    private BaseRoomComponent[] layers;
    private FragmentManager childFragmentManager;
    private ChatComponent chatLayer;
    private GiftComponent sideLayer;
    private UserComponent bottomLayer;
    private RoomAnchorComponent anchorComponent;
    private RoomSetDialog setDialog;
    private VideoComponent listener;
    private Unbinder unbinder;

    /**
     * Binds vMoreIcon and the click handlers first, then builds each component, which binds its
     * own views inside the same root.
     */
    private void initView() {
        unbinder = ButterKnife.bind(this, rootView);

        childFragmentManager = getChildFragmentManager();
        ViewGroup outmost = (ViewGroup) rootView;
        chatLayer = new ChatComponent(activity, outmost, childFragmentManager);
        sideLayer = new GiftComponent(activity, outmost, childFragmentManager);
        bottomLayer = new UserComponent(activity, outmost, childFragmentManager);
        anchorComponent = new RoomAnchorComponent(activity, outmost, childFragmentManager);

        layers = new BaseRoomComponent[]{chatLayer, sideLayer, bottomLayer, anchorComponent};
    }

    /**
     * Destroys each layer in order and drops the array. A second call finds null and does nothing.
     */
    public void destroyLayers() {
        if (layers != null) {
            for (int i = 0; i < layers.length; i++) {
                layers[i].destroy();
            }
            layers = null;
        }
    }

    @BindView(R.id.more)
    ImageView vMoreIcon;

    /**
     * A settings sheet built for an earlier component is dropped, so the next one acts on this.
     */
    public void setListener(VideoComponent listener) {
        this.listener = listener;
        setDialog = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager attaches the view.
        return inflater.inflate(R.layout.fm_room_layer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.room_talkBtn)
    public void showChatSend() {
        if (!isClickAllowed()) {
            return;
        }
        if (chatLayer != null) {
            // Nothing happens if the tap arrives before initView has built the chat layer.
            chatLayer.showChatSend(RoomGlobals.anchorIdx, RoomGlobals.anchorName, false);
        }
    }

    @OnClick(R.id.more)
    public void showMore() {
        if (!isClickAllowed()) {
            return;
        }
        // The dialog is built once with the child manager and reused until setListener gives a
        // new component. It is shown on the activity's fragment manager.
        if (setDialog == null) {
            setDialog = new RoomSetDialog(listener, childFragmentManager);
        }
        setDialog.show(activity.getSupportFragmentManager(), "set");
    }
}
