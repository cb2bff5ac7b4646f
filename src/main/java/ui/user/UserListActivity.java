/*
 * Hosts a user list inside a fragment. start packs a list type and a user idx into the intent.
 * onCreate reads them back, picks the title from the type, and adds a configured UserListFragment
 * to the content container. onDestroy removes that fragment again.
 */
package ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import ui.user.fragment.UserListFragment;
import ui.view.TitleView;

public class UserListActivity extends BaseActivity {
    /**
     * Kept so onDestroy can remove the same instance that onCreate added.
     */
    private UserListFragment userListFragment;

    public static void start(Activity context, int type, int idx) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("listType", type);
        intent.putExtra("idx", idx);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_simple);
        int idx = getIntent().getIntExtra("idx", 0);
        // Missing type defaults to 1, the follow list.
        int type = getIntent().getIntExtra("listType", 1);
        // list type 1..3 selects the title: follow, fans, blacklist
        TitleView titleView = new TitleView(this, new int[] { R.string.follow, R.string.fans, R.string.blacklist}[type - 1], true);
        titleView.getLeft().setOnClickListener(v -> finish());
        userListFragment = new UserListFragment();
        // The same type and idx from the intent are handed to the fragment.
        userListFragment.configure(type, idx, null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(com.brasarix.R.id.content,  userListFragment, "users");
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of it not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removes the fragment added in onCreate, under the same allow-state-loss commit.
        transaction.remove(userListFragment);
        transaction.commitAllowingStateLoss();
    }
}
