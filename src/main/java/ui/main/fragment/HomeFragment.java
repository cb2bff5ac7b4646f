/*
 * The home screen: a tab strip over a ViewPager of pages. After the activity is created, the
 * fragment binds its views and asks HomeTabModel for tab data. showTabs takes the tab list and
 * builds one tab and one page per entry. It chooses the page type by tab id, keeps tabs and pager
 * selecting each other, and hands the pages to setupPager's adapter. pause and resume stop and
 * restart the hot page's banner. msg opens the message center URL from config.
 */
package ui.main.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.mixiu.naixi.R;

import common.base.BaseActivity;
import common.base.BaseFragment;

import entity.TabTitleInfo;

import logging.Logger;

import global.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import ui.WebViewActivity;
import ui.main.home.HomeFollowPage;
import ui.main.home.HomeHotPage;
import ui.main.home.HomeListPage;
import ui.main.home.HomeSimplePage;
import ui.main.home.HomeTabModel;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.home_tabs)
    TabLayout tabs;

    @BindView(R.id.home_vp)
    ViewPager viewPager;

    HomeTabModel tabModel;

    Unbinder unbinder;

    private List<HomeSimplePage> pages;

    private HomeHotPage hotPage;

    @OnClick(R.id.home_msg)
    public void msg() {
        String url = BaseConfig.getConfig().optString("MessageCenterURL");
        // Nothing opens when the configured URL is empty.
        if (!TextUtils.isEmpty(url)) WebViewActivity.start(getActivity(), "", url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding comes before the model is created, because showTabs uses the bound tabs and
        // viewPager.
        unbinder = ButterKnife.bind(this, rootView);
        tabModel = new HomeTabModel(this);
        tabModel.getTabData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the bound views. pages and hotPage stay referenced.
        unbinder.unbind();
    }

    public void showTabs(@Nullable List<TabTitleInfo> tabList) {
        // A null list leaves the tabs and pager untouched.
        if (tabList == null) return;
        pages = new ArrayList<>();
        final LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < tabList.size(); i++) {
            final TabTitleInfo tabTitleInfo = tabList.get(i);
            TabLayout.Tab tab = tabs.newTab().setCustomView(R.layout.view_hall_tab);
            tab.setText(tabTitleInfo.getTabTitle());
            tabs.addTab(tab);

            // TabLayout selects the first tab added before the listener below exists, so that tab
            // gets its selected style here.
            if (i == 0) {
                updateTabStyle(tab, true);
            }

            Logger.info(fragmentTag, "info: " + tabTitleInfo);
            // Tab id 1 builds the hot page, kept in hotPage for banner pause and resume. Id 3
            // builds the follow page, and any other id a list page. Page index always matches tab
            // index, and the adapter relies on that.
            if (tabTitleInfo.getTabId() == 1) {
                hotPage = new HomeHotPage((BaseActivity) getActivity(),
                        inflater,
                        tabTitleInfo.getTabAction(), tabTitleInfo.getTabCount());
                pages.add(hotPage);
                continue;
            }
            if (tabTitleInfo.getTabId() == 3) {
                pages.add(new HomeFollowPage((BaseActivity) getActivity(),
                        inflater,
                        tabTitleInfo.getTabAction(), tabTitleInfo.getTabCount()));
                continue;
            }
            pages.add(new HomeListPage((BaseActivity) getActivity(),
                    inflater,
                    tabTitleInfo.getTabAction(), tabTitleInfo.getTabCount()));
        }
        // Selecting a tab moves the pager. onPageSelected in setupPager does the reverse, which
        // keeps the two in step.
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabs.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setupPager(tabList.size());
    }

    /**
     * Styles the tab's android.R.id.text1 view: selected tabs get 20sp black bold, others 14sp
     * grey normal. It does nothing when the tab, its view or that text view is missing.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        if (tab != null && tab.view != null) {
            TextView tabText = tab.view.findViewById(android.R.id.text1);
            if (tabText != null) {
                tabText.setTextSize(selected ? 20 : 14);
                tabText.setTextColor(selected ? 0xff000000 : 0xff666666);
                tabText.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            }
        }
    }

    private void setupPager(final int count) {
        // The count is fixed when the adapter is built. Each item is the page's root view itself,
        // which is why isViewFromObject compares by identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return object == view;
            }

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position).getRootView();
                // A null root view is not added, and null is returned as the item.
                if (view != null) {
                    container.addView(view);
                }
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // Keeps the default result, so a data change notice does not rebuild existing
                // pages.
                return super.getItemPosition(object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (pages.get(position) == null) return;
                container.removeView(pages.get(position).getRootView());
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page indices match tab indices, so this selects the tab for the swiped page.
                tabs.getTabAt(position).select();
            }
        });
    }

    /**
     * Set on pause so onResume restarts the banner only after a real pause.
     */
    boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // hotPage is null when no tab had id 1.
        if (hotPage != null) hotPage.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused stays true while hotPage is null.
        if(paused && hotPage != null) {
            paused = false;
            hotPage.resumeBanner();
        }
    }
}
