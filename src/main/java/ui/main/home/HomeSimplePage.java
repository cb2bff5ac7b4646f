/*
 * Abstract home list page that inflates a pull-to-refresh RecyclerView plus a pull-to-refresh
 * no-data view and wires both to one refresh listener. Pulling down or tapping the no-data view
 * calls loadFirstPage, pulling up calls loadNextPage, and both pulls are skipped with a toast when
 * offline. Subclasses build the request in createRequest; requestData runs it, ends the refresh
 * animation on both views and passes the data array, or null on failure, to onDataLoaded.
 */
package ui.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import entity.LiveInfoBean;

import global.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import net.ApiUrls;

import org.json.JSONArray;

import rxhttp.RxHttpJsonParam;

import ui.main.recycleview.freshview.PullToRefreshBase;
import ui.main.recycleview.freshview.PullToRefreshRecyclerView;
import ui.main.recycleview.freshview.PullToRefreshScrollView;

import common.util.NetworkUtil;

public abstract class HomeSimplePage {
    BaseActivity activity;
    ViewGroup rootView;
    LayoutInflater inflater;
    PullToRefreshRecyclerView recyclerRefreshView;
    RecyclerView recyclerView;
    PullToRefreshScrollView noDataRefreshView;

    protected String category;
    int pageIndex;
    String tag = getClass().getSimpleName();

    /**
     * Set to true before each first-page load; this class never clears it.
     */
    boolean refreshing;
    /**
     * 1 after a pull was attempted without a network; the no-data click handler reads it.
     */
    int errorState = 0;
    ArrayList<LiveInfoBean> items = new ArrayList<>();
    /**
     * Defaults to 2 and is replaced by the four-argument constructor after initViews has already
     * run.
     */
    protected int spanCount = 2;

    public HomeSimplePage(BaseActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
        // Runs before the four-argument constructor sets category and spanCount, and before
        // subclass fields are initialized, so getLayoutId must not depend on them.
        initViews();
    }

    public HomeSimplePage(BaseActivity activity, LayoutInflater inflater, String category, int spanCount) {
        // Views are built inside this call, before category and spanCount are assigned below.
        this(activity, inflater);
        this.category = category;
        this.spanCount = spanCount;
    }

    abstract int getLayoutId();

    abstract void loadFirstPage();

    abstract void loadNextPage();

    public View getRootView() {
        return rootView;
    }

    void initViews() {
        // getLayoutId is called from the constructor through this method, so it runs before
        // subclass field initializers.
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), null);
        recyclerRefreshView = rootView.findViewById(R.id.anchors_recyclerview);
        // The inner RecyclerView that subclasses fill with the adapter.
        recyclerView = recyclerRefreshView.getRefreshableView();
        noDataRefreshView = rootView.findViewById(R.id.ly_no_data);

        PullToRefreshBase.OnRefreshListener2<PullToRefreshRecyclerView> listener = new PullToRefreshBase.OnRefreshListener2<PullToRefreshRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshRecyclerView> refreshView) {
                // Offline pulls only flag the error and toast; no load starts.
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    errorState = 1;
                    ToastUtil.showToastResource(R.string.no_net);
                } else {
                    refreshing = true;
                    loadFirstPage();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshRecyclerView> refreshView) {
                if (!NetworkUtil.isNetworkConnected(activity)) {
                    errorState = 1;
                    ToastUtil.showToastResource(R.string.no_net);
                } else {
                    loadNextPage();
                }
            }
        };
        // the same listener serves both refresh views
        recyclerRefreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<RecyclerView>) (PullToRefreshBase.OnRefreshListener2) listener);
        // The raw-type casts let the one listener, declared for PullToRefreshRecyclerView, be
        // registered on the ScrollView-based view as well.
        noDataRefreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ScrollView>) (PullToRefreshBase.OnRefreshListener2) listener);

        noDataRefreshView.setOnClickListener(v -> {
            // Only a tap after an offline pull while still offline shows the toast; in any other
            // case, e.g. errorState 0 or the network back, it reloads the first page.
            if (errorState == 1 && !NetworkUtil.isNetworkConnected(activity)) {
                ToastUtil.showToastResource(R.string.none_data_again);
            } else {
                refreshing = true;
                loadFirstPage();
            }
        });
    }

    abstract void onDataLoaded(JSONArray data);

    abstract  RxHttpJsonParam createRequest();

    public void requestData() {
        // Results are handled on the main thread, where the views are touched.
        createRequest().asJSONObject().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            recyclerRefreshView.onRefreshComplete();
            noDataRefreshView.onRefreshComplete();
            onDataLoaded(ApiUrls.getDataArray(result));
        }, throwable -> {
            recyclerRefreshView.onRefreshComplete();
            noDataRefreshView.onRefreshComplete();
            // Failure is passed on as null, so onDataLoaded must accept a null array.
            onDataLoaded(null);
        });
    }
}
