/*
 * Hot tab page: it keeps the base paging and de-duplication, and on every refresh it inserts one
 * fixed search entry into the rebuilt list. It also holds the banner so the host can pause and
 * resume its slideshow. Unlike the base page, an empty refresh does not show the empty state, so
 * the list then holds only the search entry. When the banner reports no data, the search entry is
 * removed again.
 */
package ui.main.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import entity.LiveInfoBean;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.main.SearchActivity;
import ui.view.SlideShowView;

public class HomeHotPage extends HomeListPage {
    SlideShowView banner;
    LiveInfoBean searchBean;

    public HomeHotPage(BaseActivity activity, LayoutInflater inflater, String category, int spanCount) {
        super(activity, inflater,  category, spanCount);
        // One instance is reused across refreshes; a refresh clears items before onDataChanged
        // adds it back, so the list holds at most one copy.
        searchBean = new LiveInfoBean();
        searchBean.type = 200;
        rootView.findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        });
    }

    @Override
    public void onBannerNoData() {
        // Removes the first row equal to the search entry, wherever it sits, and redraws the whole
        // list at once.
        items.remove(searchBean);
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBannerBind(SlideShowView banner) {
        this.banner = banner;
    }

    @Override
    int getLayoutId() {
        return R.layout.ly_home_hot;
    }

    @Override
    public void onDataLoaded(JSONArray response) {
        // 加载数据结束
        Logger.info(tag, "onLoadedData");
        try {
            if (refreshing) {
                items.clear();
                if(errorState != 3) {
                    showList();
                }
            }

            if (response != null && response.length() > 0) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);
                    if (object != null) {
                        LiveInfoBean liveInfoBean = new LiveInfoBean(object);
                        Logger.info(tag, "position =" + i + ", bean: " + liveInfoBean);
                        boolean canAdd = true;
                        if (items.size() > 0){
                            for (int j = 0; j< items.size()  ; j++){
                                 if(liveInfoBean.equals(items.get(j))){
                                    canAdd = false ;
                                    break;
                                 }
                            }
                        }
                        if(canAdd) {
                            liveInfoBean.type += 100;
                            items.add(liveInfoBean);
                        }
                    }
                }
            } else {
                if (!refreshing) {
                    // Rolls the page number back so the page that came back empty is not skipped.
                    pageIndex--;
                    onLoadFailed();
                }
            }

            onDataChanged();

            notifyAdapter();
        } catch (JSONException e) {
            Logger.printException(e);
        }
    }

    @Override
    void onDataChanged() {
        // Next-page loads return here, so the search entry added on refresh is not inserted again.
        if (!refreshing) {
            return;
        }
        // Example: a refresh yielding 10 rows puts the search entry at index 4, so it becomes the
        // fifth row; with 3 rows it is appended at index 3.
        if (items.size() > 4) {
            items.add(4, searchBean);
        } else {
            items.add(searchBean);
        }
    }

    public void pauseBanner() {
        if (banner != null) {
            banner.stopPlay();
        }
    }

    public void resumeBanner() {
        if (banner != null) {
            banner.startPlay();
        }
    }
}
