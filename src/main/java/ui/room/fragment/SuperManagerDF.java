/*
 * Shows a super-manager information dialog: a list of label and value rows built from a
 * SocketInfo.UserToolBoxInfo plus the current room id. initViews wires the confirm button to
 * dismiss, finds the list, sets the size and calls refreshAdapter. refreshAdapter refills the
 * shared items list through fillItems and either creates the adapter on it or hands it over again.
 * Each row is a SuperManagerItem drawn by SuperManagerHolder.
 */
package ui.room.fragment;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

import entity.SocketInfo;

import java.util.ArrayList;
import java.util.List;

import room.RoomGlobals;

import ui.list.MRecyclerAdapter;
import ui.list.MRecyclerHolder;
import ui.main.recycleview.freshview.SpacesItemDecoration;

/**
 * 超管信息弹窗
 */
public class SuperManagerDF extends BaseDialogFragment {

    RecyclerView recyclerView;
    SuperManagerAdapter adapter;
    /**
     * Shared with the adapter, which is built on this same list object; fillItems clears and
     * refills it in place.
     */
    List<SuperManagerItem> items = new ArrayList<>();
    Activity activity;
    /**
     * Source of every row except the room ID; when null the list keeps its old rows, which are
     * none on first show.
     */
    SocketInfo.UserToolBoxInfo toolBoxInfo;

    public SuperManagerDF(Activity activity, SocketInfo.UserToolBoxInfo toolBoxInfo) {
        this.activity = activity;
        this.toolBoxInfo = toolBoxInfo;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_super_manager;
    }

    @NonNull
    @Override
    protected void initViews(View rootView) {
        TextView btnSure = (TextView) rootView.findViewById(R.id.tv_sure);
        btnSure.setOnClickListener(v -> {
            dismiss();
        });

        recyclerView = rootView.findViewById(R.id.lv_info);
        // Width wraps the content and height is fixed at 350dp, converted to pixels by PixValue.
        width = WindowManager.LayoutParams.WRAP_CONTENT;
        height = PixValue.dip.valueOf(350.0F);
        refreshAdapter();
    }

    /**
     * items 数据：
     * userIdx           用户idx
     * roomId            房间id
     * loginType         登录类型
     * netShop           运营商
     * userip            用户ip
     * roomIp            房间ip
     * roomPort          房间端口
     * appName           应用名
     * appBuildVersion   编译版本
     * appVersionCode    应用版本
     * phoneName         手机名
     * phoneModel        手机型号
     * phoneType         手机系统
     * phoneVer          手机系统版本
     */
    public void fillItems() {
        // Returning here leaves items untouched, so a null toolBoxInfo shows no rows or the
        // previous ones.
        if (toolBoxInfo == null) return;

        // Clearing first keeps repeat calls from doubling the 14 rows added below.
        items.clear();
        items.add(new SuperManagerItem("用户ID", toolBoxInfo.fromIdx));
        // The room ID comes from RoomGlobals, not from toolBoxInfo.
        items.add(new SuperManagerItem("房间ID", RoomGlobals.roomId));
        items.add(new SuperManagerItem("登录类型", toolBoxInfo.loginType));
        items.add(new SuperManagerItem("运营商", toolBoxInfo.netShop));
        items.add(new SuperManagerItem("用户IP", toolBoxInfo.userIp));
        items.add(new SuperManagerItem("房间IP", toolBoxInfo.roomIp));
        items.add(new SuperManagerItem("房间端口", toolBoxInfo.roomPort));
        items.add(new SuperManagerItem("应用名", toolBoxInfo.appName));
        items.add(new SuperManagerItem("编译版本", toolBoxInfo.appBuildVersion));
        items.add(new SuperManagerItem("应用版本", toolBoxInfo.appVersionCode));
        items.add(new SuperManagerItem("手机名", toolBoxInfo.phoneName));
        items.add(new SuperManagerItem("手机型号", toolBoxInfo.phoneModel));
        items.add(new SuperManagerItem("手机系统", toolBoxInfo.phoneType));
        items.add(new SuperManagerItem("手机系统版本", toolBoxInfo.phoneVer));
    }

    void refreshAdapter() {
        fillItems();
        // The first call builds the adapter and its 5dp item spacing; later calls pass the
        // refilled list to setList, so the decoration is added once.
        if (adapter == null) {
            adapter = new SuperManagerAdapter(items);
            recyclerView.setAdapter(adapter);
            adapter.setLinearLayoutManager(recyclerView, false);
            recyclerView.addItemDecoration(new SpacesItemDecoration(PixValue.dip.valueOf(5.0F)));
        } else {
            adapter.setList(items);
        }
    }

    /**
     * 数据项
     */
    class SuperManagerItem {
        final String key;
        /**
         * Typed as Object so numeric and text fields from toolBoxInfo can both be stored; setData
         * shows it through toString().
         */
        final Object value;

        public SuperManagerItem(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return "SuperManagerItemInfo [key=" + key + ", value=" + value + "]";
        }
    }

    /**
     * 详情适配器
     */
    class SuperManagerAdapter extends MRecyclerAdapter<SuperManagerItem> {

        public SuperManagerAdapter(List<SuperManagerItem> list) {
            // Takes the outer dialog's activity as context and item_super_manage as the row
            // layout.
            super(activity, list, R.layout.item_super_manage);
        }

        @Override
        public MRecyclerHolder getHolder(View view, int viewType) {
            return new SuperManagerHolder(view);
        }

        /**
         * 详情更新视图
         */
        class SuperManagerHolder extends MRecyclerHolder<SuperManagerItem> {
            @BindView(com.brasarix.R.id.name)
            TextView tvKey;

            @BindView(R.id.value)
            TextView tvValue;


            public SuperManagerHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void setData(SuperManagerItem item, int position) {
                // A null item leaves the row's previous text in place.
                if (item == null) return;
                tvKey.setText(item.key);
                tvValue.setText(item.value.toString());
            }
        }
    }


}
