/*
 * Shows a live-room settings dialog as a six-column grid of tiles and sends each tile tap to the
 * matching room action. initViews rebuilds the tile list each time. An anchor gets beauty, camera
 * switch, mirror, mute and, when the room has a password, a password tile; every user gets share.
 * onItemClicked switches on the tile id. The mirror and mute tiles read their selected state back
 * from BeautyProcessor flags after the push controller changes them, then redraw the grid. Only
 * the beauty and share taps close the dialog.
 */
package ui.room.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

import entity.LiveInfoBean;

import java.util.ArrayList;
import java.util.List;

import room.RoomGlobals;
import ui.dialog.RoomPwdShowDF;
import ui.list.MRecyclerAdapter;
import ui.list.MRecyclerHolder;
import ui.main.recycleview.WrapContentGridLayoutManager;
import ui.main.recycleview.freshview.SpacesItemDecoration;
import ui.room.component.VideoComponent;
import ui.room.live.BeautyProcessor;
import ui.room.live.PushBase;

public class RoomSetDialog extends BaseDialogFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    RoomSetAdapter adapter;
    /**
     * Tile list handed to the adapter; initViews clears and refills this same list object, so the
     * adapter always reads the current tiles.
     */
    List<RoomSetItem> items = new ArrayList<>();

    /**
     * Push controller taken from the video component's fragment; it stays null for non-anchors or
     * when no component was given, and the camera, mirror and mute branches then do nothing.
     */
    PushBase roomController;
    /**
     * Mirror, mute and camera tiles are kept so click handling can change their selected flag in
     * place; they are set only when the user is the anchor.
     */
    RoomSetItem mirrorItem;
    RoomSetItem muteItem;

    RoomSetItem cameraItem;

    VideoComponent roomComponent;
    private FragmentManager fragmentManager;

    public RoomSetDialog(VideoComponent roomComponent, FragmentManager fragmentManager) {
        this.roomComponent = roomComponent;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set;
    }

    @NonNull
    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        // Sets the inherited height field to 80 dp converted to pixels.
        height = PixValue.dip.valueOf(80.0F);

        // Clearing first stops tiles from doubling if the view is created again for the same
        // dialog instance.
        items.clear();//首先清空

        if(RoomGlobals.isAnchor) {
            items.add(new RoomSetItem(1, R.string.room_beauty, R.mipmap.live_beauty_gray));                                                              // 0 美颜设置
            cameraItem = new RoomSetItem(2, R.string.room_set_change_camera, R.mipmap.live_change_camera_gray);
            items.add(cameraItem);                                             // 1 前后摄像头
            // Mirror tile shows room_mirror_false while unselected and room_mirror while selected,
            // starting from the current BeautyProcessor.mirrorOn.
            mirrorItem = new RoomSetItem(3, R.string.room_mirror_false, R.mipmap.live_middle_gray, R.string.room_mirror);  // 2 是否镜像
            mirrorItem.selected = BeautyProcessor.mirrorOn;
            items.add(mirrorItem);
            // Mute tile reads live_mute while not muted and live_mute_false while muted, and
            // switches to the mute_cancel icon when selected.
            muteItem = new RoomSetItem(4, R.string.live_mute, R.mipmap.mute, R.string.live_mute_false);    // 3 是否静音

            muteItem.selected = BeautyProcessor.muted;
            muteItem.selectedIconRes = R.mipmap.mute_cancel;
            items.add(muteItem);
            if(roomComponent != null){
                // The cast requires the video fragment to be a PushBase; any other type throws
                // ClassCastException here.
                roomController = (PushBase) roomComponent.getVideoFragment();
            }
            LiveInfoBean liveInfo = RoomGlobals.liveInfo;
            // The password tile is added only when room info exists and its password is non-empty.
            if(liveInfo  != null && !TextUtils.isEmpty(liveInfo.roomPwd)){
                items.add(new RoomSetItem(5, R.string.room_pwd_btn, R.mipmap.room_pwd));
            }
        }

        items.add(new RoomSetItem(11, R.string.room_share, R.mipmap.live_share_gray));

        adapter = new RoomSetAdapter(items);
        mRecyclerView.setAdapter(adapter);
        // Six columns, vertical, not reversed; the anchor list holds five or six tiles and a
        // viewer's holds one, so every list built here fits one row.
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(getActivity(), 6, 1, false);
        mRecyclerView.setLayoutManager(manager);
        // 为RecyclerView设置间隔
        SpacesItemDecoration decoration = new SpacesItemDecoration(PixValue.dip.valueOf(5.0F), 6);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must follow super and run once per bind, since a second unbind throws.
        unbinder.unbind();
    }

    /**
     * Adapter that inflates item_room_set for each tile and binds it through RoomSetHolder.
     */
    class RoomSetAdapter extends MRecyclerAdapter<RoomSetItem> {

        public RoomSetAdapter(List<RoomSetItem> list) {
            super(RoomSetDialog.this.getContext(), list, R.layout.item_room_set);
        }


        @Override
        public MRecyclerHolder getHolder(View itemView, int viewType) {

            return new RoomSetHolder(itemView);
        }


        class RoomSetHolder extends MRecyclerHolder<RoomSetItem> {

            @BindView(com.brasarix.R.id.icon)
            ImageView vIcon;
            @BindView(com.brasarix.R.id.name)
            TextView vName;

            public RoomSetHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public void setData(RoomSetItem obj, int position) {
                this.data = obj;
                this.position = position;

                // The selected icon is used only when the tile is selected and has one; the mirror
                // tile has selectedIconRes 0, so it keeps live_middle_gray when selected.
                vIcon.setImageResource(obj.selected && obj.selectedIconRes != 0 ? obj.selectedIconRes : obj.iconRes);
                // Title switches to selectedTitleRes while selected; with BeautyProcessor.muted
                // true the mute tile reads live_mute_false.
                vName.setText(obj.selected ? obj.selectedTitleRes : obj.titleRes);
                // The listener captures this bind's id and position; a rebind replaces it.
                itemView.setOnClickListener(v -> onItemClicked(obj.id, position));
            }
        }
    }

    /**
     * 单击某个item后的处理
     */
    private void onItemClicked(int itemId, int position) {
        // Taps that isClickAllowed rejects are dropped before any action runs.
        if (!isClickAllowed()) return;
        // 只有美颜和分享会关闭本对话框
        switch (itemId) {
            case 1:
                //美颜
                if(roomComponent == null) return;
                roomComponent.showBeautyDialog();
                break;
            case 2:
                //切换相机
                if (roomController != null) {
                    // Switching away from the rear camera while the flash is on clears the camera
                    // tile's selected flag and redraws before the switch.
                    if (!BeautyProcessor.frontCamera && BeautyProcessor.flashOn) {
                        cameraItem.selected = false;
                        adapter.notifyDataSetChanged();
                    }
                    // Asks for the opposite of the current front-camera flag: front becomes rear
                    // and rear becomes front.
                    roomController.switchCamera(!BeautyProcessor.frontCamera);
                }
                return;
            case 3:
                if(roomController == null) return;
                roomController.setMirror(!BeautyProcessor.mirrorOn);
                // The flag is read back from BeautyProcessor after setMirror, so the tile shows
                // the state the controller actually holds, not the one requested.
                mirrorItem.selected = BeautyProcessor.mirrorOn;
                adapter.notifyDataSetChanged();
                return;
            case 4:
                if(roomController == null) return;
                roomController.setMute(!BeautyProcessor.muted);
                // Same read-back as the mirror tile: the tile follows BeautyProcessor.muted after
                // setMute.
                muteItem.selected = BeautyProcessor.muted;
                adapter.notifyDataSetChanged();
                return;
            case 5:
                // RoomGlobals.liveInfo is read again at tap time; the tile itself was added only
                // if it had a password when the list was built.
                new RoomPwdShowDF(RoomGlobals.liveInfo.roomPwd).showIfNotShowing(fragmentManager);
                return;
            case 11:
                //分享
                new ShareDialog().showIfNotShowing(fragmentManager);
                break;
            default:
                return;
        }
        // Reached only through the break of case 1 with a component present, and of case 11; every
        // other branch returns first.
        dismiss();
    }

    /**
     * One grid tile: an action id, normal and selected title and icon resources, and a selected
     * flag.
     */
    class RoomSetItem {
        /**
         * Action id switched on in onItemClicked: 1 beauty, 2 camera, 3 mirror, 4 mute, 5
         * password, 11 share.
         */
        int id;
        int titleRes;
        int iconRes;
        int selectedTitleRes;
        boolean selected;
        /**
         * 0 means no selected icon, so the base icon stays shown.
         */
        int selectedIconRes;

        public RoomSetItem(int id, int titleRes, int iconRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public RoomSetItem(int id, int titleRes, int iconRes, int selectedTitleRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.selectedTitleRes = selectedTitleRes;
        }
    }
}
