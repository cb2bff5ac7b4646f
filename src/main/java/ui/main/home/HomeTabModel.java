/*
 * Loads the home page tab list and hands it to the owning HomeFragment through showTabs. A cached
 * copy in preferences is shown at once when present; the server list is then fetched and saved for
 * the next launch, and shown only when there was no cache. If the request fails and there is no
 * cache, the built-in two-tab default is shown instead.
 */
package ui.main.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.util.PrefsUtil;

import entity.TabTitleInfo;

import logging.Logger;

import java.util.List;

import net.ApiUrls;
import net.DataGet;

import global.AppGlobals;

import ui.main.fragment.HomeFragment;

public class HomeTabModel extends BaseViewModel<HomeFragment> {

    /**
     * Fallback list used only when both the cache and the network request fail.
     */
    String defaultTabData = "[{\"tabId\":1,\"tabTitle\":\"热门\",\"tabAction\":\"LivePageHot\",\"tabCount\":2},{\"tabId\":2,\"tabTitle\":\"关注\",\"tabAction\":\"ListPageFollow\",\"tabCount\":2}]";

    public HomeTabModel(HomeFragment homeFragment) {
        super(homeFragment);
    }

    private void setTabData(@NonNull String jsonData) {
        // The TypeToken keeps the generic List type so Gson builds TabTitleInfo elements.
        List<TabTitleInfo> tabItems = new Gson().fromJson(jsonData, new TypeToken<List<TabTitleInfo>>() {
        }.getType());
        owner.showTabs(tabItems);
    }

    public void getTabData() {
        // An empty string means no cached tabs.
        String cachTabData = PrefsUtil.getString(AppGlobals.propertiesFileName, "tabData", "");
        boolean cacheDataAvailable = !TextUtils.isEmpty(cachTabData);
        if (cacheDataAvailable) {
            Logger.errorWithDefaultTag("setTabData 1");
            setTabData(cachTabData);
        }
        DataGet.getJsonObject(ApiUrls.tabData()).subscribe(response -> {
            // Only code 1 counts as success; any other response leaves the cache and the tabs
            // unchanged.
            if (response != null && response.optInt("code") == 1) {
                String data = response.optJSONArray("data").toString();
                PrefsUtil.putString(AppGlobals.propertiesFileName, "tabData", data);
                // When the cache was already shown, the fresh data is only saved, so a change
                // appears on the next call.
                if (!cacheDataAvailable){
                    Logger.errorWithDefaultTag("setTabData 3");
                    setTabData(data);
                }
            }
        }, throwable -> {
            // An error with a cache present changes nothing, since the cached tabs are already
            // shown.
            if (!cacheDataAvailable){
                Logger.errorWithDefaultTag("setTabData 2");
                setTabData(defaultTabData);
            }
        });
    }
}
