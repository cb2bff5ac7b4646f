/*
 * An abstract fragment that declares six bound views: two tab strips, two layouts, a list and a
 * pager. It also declares a transfer() handler. msg_system, msg_comment and msg_favour all call
 * transfer(), which takes no view, so it cannot tell which was clicked. Its generated binder fills
 * the fields, and bindViews only throws.
 */
package ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.mixiu.naixi.R;

import ui.base.BindingFragment;

public abstract class MessageFragment extends BindingFragment {

    @BindView(R.id.message_tabs)
    TabLayout tabMsg;

    @BindView(R.id.ly_msg)
    LinearLayout lyMsg;

    @BindView(R.id.ly_friends)
    LinearLayout lyFriends;

    @BindView(R.id.recyclerview_msg)
    RecyclerView rvMsg;

    @BindView(R.id.friends_tabs)
    TabLayout tabFriends;

    @BindView(R.id.friends_vp)
    ViewPager vpFriends;

    @OnClick({R.id.msg_system, R.id.msg_comment, R.id.msg_favour})
    public abstract void transfer();

    // Not implemented in this class
    @Override
    protected void bindViews(View view) {
        throw new AbstractMethodError();
    }
}
