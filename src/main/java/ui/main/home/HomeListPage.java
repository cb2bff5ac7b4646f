/*
 * Base paged list of live entries for one home tab. It posts to the category's URL with a page
 * index, turns each returned JSON array into LiveInfoBean rows, drops duplicates and keeps them in
 * the items list given to HomeAdapter and HomeLayoutManager. loadFirstPage and loadNextPage set
 * refreshing and pageIndex before requestData runs. onDataLoaded then fills the list, switches to
 * the empty view or rolls the page back. A scroll listener asks for the next page at the bottom,
 * and subclasses hook in through getLayoutId, onDataChanged and onLoadFailed.
 */
package ui.main.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;
import common.util.NetworkUtil;
import common.util.PixValue;
import common.util.ScreenUtil;

import entity.LiveInfoBean;

import global.ToastUtil;

import java.util.ArrayList;

import logging.Logger;

import net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

import ui.main.recycleview.freshview.SpacesItemDecoration;
import ui.room.RoomJoiner;
import ui.view.SlideShowView;

public class HomeListPage extends HomeSimplePage implements HomeAdapter.OnItemClickListener {
    HomeAdapter homeAdapter;
    HomeLayoutManager layoutManager;
    SpacesItemDecoration decoration;
    /**
     * List size at which paging was last triggered or stopped; an idle scroll loads more only when
     * items.size() differs from it.
     */
    int loadMoreSize = 0;
    int lastListSize = 0;
    private int screenWidth = 0;
    private RoomJoiner roomJumper = null;
    LiveInfoBean headerBean = new LiveInfoBean();

    public HomeListPage(BaseActivity activity, LayoutInflater layoutInflater, String category, int spanCount) {
        super(activity, layoutInflater, category, spanCount);
        screenWidth = ScreenUtil.getScreenWidth(activity);
        initRecyclerView();
        initRoomJumper();
        headerBean.type = 201;
        // The first request is sent here, before any subclass constructor body runs.
        loadFirstPage();
    }

    private void initRoomJumper() {
        roomJumper = new RoomJoiner(activity) {
            @Override
            protected void launch(Intent intent) {
                HomeListPage.this.activity.startActivity(intent);
            }
        };
    }

    private void showEmptyState() {
        errorState = 2;
        items.clear();
        recyclerRefreshView.setVisibility(View.GONE);
        noDataRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoDataClick() {
        // With errorState 1 and no connection, a retry would fail again, so only a toast is shown;
        // any other state reloads page one.
        if (errorState == 1 && !NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToastResource(R.string.none_data_again);
            return;
        }
        // 没数据页面点击修改状态
        refreshing = true;
        loadFirstPage();
    }

    @Override
    public void onBannerNoData() {
    }

    @Override
    public void onCoverClick(LiveInfoBean bean) {
        ArrayList<LiveInfoBean> hotList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            LiveInfoBean item = items.get(i);
            // Loaded rows get 100 added to their parsed type, so this collects rows parsed with
            // type 0 and leaves out entries such as one with type 200.
            if (item.type == 100) {
                hotList.add(item);
            }
        }
        roomJumper.startRoom(bean, false, hotList);
    }

    @Override
    public void onBannerBind(SlideShowView banner) {

    }

    @Override
    public void loadFirstPage() {
        refreshing = true;
        // Resetting loadMoreSize to 0 re-enables the scroll listener after a short or empty page
        // stopped paging.
        pageIndex = 1;
        lastListSize = 0;
        loadMoreSize = 0;
        requestData();
    }

    @Override
    public void loadNextPage() {
        refreshing = false;
        pageIndex += 1;
        lastListSize = items.size();// 加载下一页之前记住当前列表数量
        requestData();
    }

    @Override
    int getLayoutId() {
        return R.layout.ly_home_simple;
    }

    @Override
    public void onDataLoaded(JSONArray response) {
        // 加载数据结束
        Logger.info(tag, "onLoadedData");
        try {
            // On a next page, an empty response rolls pageIndex back so a later request repeats
            // that number; on a refresh it shows the empty view.
            if (response == null || response.length() <= 0) {
                if (!refreshing) {
                    pageIndex--;
                    onLoadFailed();
                } else {
                    showEmptyState();
                }
            } else {
                if (refreshing) {
                    items.clear();
                    if(errorState != 3) {
                        showList();
                    }
                }
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);
                    if (object != null) {
                        LiveInfoBean liveInfoBean = new LiveInfoBean(object);
                        Logger.info(tag, "position =" + i + ", bean: " + liveInfoBean);
                        boolean canAdd = true;
                        // Each parsed bean is compared with every row already held, including rows
                        // added earlier from this same response, so a duplicate within one page is
                        // also dropped.
                        if (items.size() > 0){
                            for (int j = 0; j< items.size()  ; j++){
                                 if(liveInfoBean.equals(items.get(j))){
                                    canAdd = false ;
                                    break;
                                 }
                            }
                        }
                        if(canAdd) {
                            // Example: a parsed type of 0 becomes 100, the value onCoverClick
                            // filters on.
                            liveInfoBean.type += 100;
                            items.add(liveInfoBean);
                        }
                    }
                }
                if (refreshing && items.isEmpty()) {
                    showEmptyState();
                }
            }

            // This runs for every outcome, empty pages included, and before the notify, so rows a
            // subclass inserts are drawn in the same pass.
            onDataChanged();

            notifyAdapter();
        } catch (JSONException e) {
            Logger.printException(e);
        }

    }

    @Override
    RxHttpJsonParam createRequest() {
        // Each request asks for 20 rows of page pageIndex, at the URL that ApiUrls maps from this
        // page's category.
        return RxHttp.postJson(ApiUrls.getUrl(category))
                .add("pageSize", 20)
                .add("pageIndex", pageIndex);
    }

    void onDataChanged() {

    }

    void showList() {
        errorState = 3;
        noDataRefreshView.setVisibility(View.GONE);
        recyclerRefreshView.setVisibility(View.VISIBLE);
    }
    void initRecyclerView() {
        setupRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.info(tag, "loadMoreSize: " + loadMoreSize + ", list.size() : " + items.size());
                    if(loadMoreSize == items.size()){
                        return;
                    }
                    // The next page is loaded only when the position reported by
                    // layoutManager.findLastVisibleItemPosition() equals the last adapter index.
                    int cnt = homeAdapter.getItemCount() - 1;
                    int pos = layoutManager.findLastVisibleItemPosition();
                    Logger.info(tag, "endCount : " + cnt);
                    Logger.info(tag, "endPosition : " + pos);
                    if (loadMoreSize != items.size() && cnt == pos ) {
                        // Recording the size first makes further idle events at the bottom return
                        // early until the new page changes the list size. If that page is empty,
                        // the size never changes and paging stays off until loadFirstPage.
                        loadMoreSize = items.size();
                        Logger.error(tag, "滑到底部了 loadMoreSize " + loadMoreSize);
                        loadNextPage(); // 加载下一页
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    void onLoadFailed() {

    }

    void notifyAdapter() {
        Logger.info(tag, "notifyAdapter isRefresh: " + refreshing);
        Logger.info(tag, "notifyAdapter list.size(): " + items.size());
        if (homeAdapter == null) {
            return;
        }
        Logger.info(tag, "notifyAdapter lastListSize: " + lastListSize);
        homeAdapter.notifyDataSetChanged();
        int itemWidth = screenWidth * 2 / spanCount;// item宽度
        // Fewer than 8 rows counts as the end of the data: setting loadMoreSize to the size stops
        // the scroll listener from paging. Example: a refresh with 5 rows sets it to 5.
        if (items.size() < 8) {
            loadMoreSize = items.size();
            onLoadFailed();
        }
        if (refreshing) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    void setupRecyclerView() {
        Logger.info(tag, "setRecyclerView");
        // Both receive items; later updates change that same list and then call
        // notifyDataSetChanged, rather than passing in a new list.
        layoutManager = new HomeLayoutManager(activity, spanCount, items);
        recyclerView.setLayoutManager(layoutManager);

        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(activity, items, this);
            recyclerView.setAdapter(homeAdapter);
        }else {
            homeAdapter.notifyDataSetChanged();
        }
        // Each call adds one more 5dp spacing decoration; it runs once, from the constructor
        // through initRecyclerView.
        decoration = new SpacesItemDecoration(PixValue.dip.valueOf(5.0f), spanCount);
        recyclerView.addItemDecoration(decoration);

        Logger.info(tag, "setRecyclerView " + recyclerView.getLayoutManager());
    }
}
