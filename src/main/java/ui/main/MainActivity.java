/*
 * Main screen with a bottom tab bar and two content pages: home at index 0 and the user page at
 * index 1. onCreate first puts in the tab bar. It then either adds both pages or, after
 * re-creation, finds the ones the fragment manager restored by their class-name tags. Selecting a
 * tab hides every other page and shows the chosen one. Back must be pressed twice within two
 * seconds to exit, and permission results go to the tab fragment.
 */
package ui.main;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mixiu.naixi.R;

import common.base.BaseActivity;
import common.base.BaseFragment;

import global.AppStatus;
import global.ToastUtil;

import update.UpdateChecker;

import logging.Logger;

import ui.main.fragment.BottomTabFragment;
import ui.main.fragment.HomeFragment;
import ui.user.fragment.MyFragment;

public class MainActivity extends BaseActivity {

    private BottomTabFragment tabPage;
    /**
     * Slots are indexed by the position that the tab bar passes to switchTab.
     */
    private BaseFragment[] fragments = new BaseFragment[2];
    private long lastBackTime = 0;

    /**
     * The tab bar fragment is put under the "tab" tag in its own transaction, in place of one
     * restored after re-creation, which has neither the live button nor the listener.
     */
    private void initTabs() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        tabPage = new BottomTabFragment(findViewById(R.id.tab_live_page),
                new BottomTabFragment.TabSelectListener() {
                    @Override
                    public void onTabSelected(int position) {
                        switchTab(position);
                    }
                });
        beginTransaction.replace(R.id.tab, tabPage, "tab");
        // commitNow runs the transaction at once, so the tab fragment is in place before
        // initFragments starts its own transaction.
        beginTransaction.commitNowAllowingStateLoss();
    }

    private void switchTab(int position) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(beginTransaction, position);
        beginTransaction.show(fragments[position]);
        // Allowing state loss lets the switch commit even after the activity state has been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction, int position) {
        for (int i = 0; i < fragments.length; i++) {
            // Null slots are skipped, as happens after re-creation when a tag lookup finds
            // nothing.
            if (i != position && fragments[i] != null) {
                fragmentTransaction.hide(fragments[i]);
            }
        }
    }


    private void initFragments(boolean firstLaunch) {
        Logger.debug(logTag,"initFragments isInit: "+firstLaunch);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        if (firstLaunch) {
            fragments[0] = new HomeFragment();
            fragments[1] = new MyFragment();
            trans.add(com.brasarix.R.id.content, fragments[0], HomeFragment.class.getName());
            trans.add(com.brasarix.R.id.content, fragments[1], MyFragment.class.getName());
        } else {
            // The tags are the class names passed to add on first launch, which is how the
            // restored instances are found again.
            fragments[0] = (HomeFragment) fm.findFragmentByTag(HomeFragment.class.getName());
            fragments[1] = (MyFragment) fm.findFragmentByTag(MyFragment.class.getName());
        }
        trans.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        initTabs();
        initFragments(savedInstanceState == null);

        if (!AppStatus.initialized) {
            AppStatus.initSdks();
        }

        // 检测更新
        new UpdateChecker(this, false).check();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key. A first press at time t shows
        // the exit hint. A second press before t+2000 ms exits, while a later press shows the hint
        // again and restarts the window. Either way the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.showToastResource(R.string.exit_tips);
                lastBackTime = System.currentTimeMillis();
            } else {
                AppStatus.exitApp();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (tabPage != null) {
            tabPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
