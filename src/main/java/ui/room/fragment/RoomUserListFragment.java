/*
 * Shows the room's user list in a RecyclerView whose adapter is created on the first setUsers
 * call. The layout is inflated in onCreateView and the RecyclerView is looked up only in
 * onActivityCreated, so setUsers has to come after that. addUser and removeUser do nothing until
 * setUsers has built the adapter.
 */
package ui.room.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import common.base.BaseFragment;
import common.util.ScreenUtil;

import entity.UserInfo;

import java.util.List;

import ui.room.list.RoomUsersAdapter;

public class RoomUserListFragment extends BaseFragment {

    RecyclerView recyclerView;
    RoomUsersAdapter adapter;

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.room_users);
    }

    public void addUser(UserInfo user) {
        if (adapter != null) {
            adapter.addUser(user);
        }
    }

    public void setUsers(List<UserInfo> users) {
        // The adapter, layout manager and decoration are set up once; later calls only hand the
        // new list to addList.
        if (adapter == null) {
            adapter = new RoomUsersAdapter(activity, users);
            recyclerView.setAdapter(adapter);
            adapter.setLinearLayoutManager(recyclerView, true);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item gets a 3dp gap on its right; this sits inside the null branch, so
                    // repeat calls do not stack decorations.
                    outRect.right = ScreenUtil.dp2px(activity, 3.0F);
                }
            });
        }
        adapter.addList(users);
    }

    public void removeUser(UserInfo user) {
        if (adapter != null) {
            adapter.removeUser(user);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_room_userlist, container, false);
    }
}
