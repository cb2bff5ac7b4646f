/*
 * Shows one of four paged user lists, chosen by listType: search results, follows, fans or the
 * block list, each with its own API method and empty-state text. configure sets the list type, idx
 * and keyword, resets paging and loads page 1. When scrolling stops on the last item, the next
 * page loads while hasMore holds. Each page sends pageIndex with a size of 20 and appends the
 * results to userList, which the adapter shows; page 1 clears the list first. A short page, or an
 * empty or failed page after the first, ends paging.
 */
package ui.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseFragment;

import entity.UserListInfo;

import global.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

import ui.list.WrapContentLinearLayoutManager;
import ui.main.recycleview.freshview.SpacesItemDecoration;
import ui.user.list.UserListAdapter;

public class UserListFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.pull_refresh_list)
    RecyclerView recyclerView;
    private UserListAdapter adapter = null;
    /**
     * Shared with the adapter; page 1 clears it and later pages append to it.
     */
    private List<UserListInfo> userList = new ArrayList<>();
    WrapContentLinearLayoutManager layoutManager;
    @BindView(R.id.ly_no_data) RelativeLayout lyNoData;
    @BindView(R.id.no_data_text) TextView vNoDataText;

    int listType;
    String keyword;
    /**
     * One-based page number; the scroll listener raises it before each further load, and configure
     * resets it.
     */
    int pageIndex = 1;
    int idx;
    /**
     * Set to false by a page shorter than 20 or by an empty or failed later page; while it is
     * false the scroll listener loads nothing.
     */
    boolean hasMore=true;
    /**
     * The page request; disposed once it has answered, or when the views go.
     */
    Disposable pageRequest;
    /**
     * Both arrays are indexed by listType, so listType must be 0 to 3.
     */
    String[]apiMethods=new String[]{"SearchUser","GetFollowList","GetFansList","GetBlackList"};
    int[]emptyTextIds=new int[]{
        R.string.search_nothing, R.string.no_attentions, R.string.no_fans, R.string.no_black_list
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_userlist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page answering after this would fill views that unbind nulls.
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        unbinder.unbind();
    }

    private void initView() {
        // initView binds the views and builds the adapter, so the answers that loadList receives
        // need this step to have run first.
        unbinder = ButterKnife.bind(this, rootView);
        // listType is passed as it stands at this moment; a later configure with another type does
        // not reach this adapter.
        adapter = new UserListAdapter(activity, userList, listType);
        recyclerView.setAdapter(adapter);
        layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0));
        lyNoData.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(hasMore){
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // For example, 40 items give endCount 39, and the load fires only when
                        // position 39 is the last visible one.
                        int endCount = adapter.getItemCount()-1;
                        int endPosition = layoutManager.findLastVisibleItemPosition();
                        //滚动到最后一项时加载下一页
                        Logger.info(fragmentTag,"endCount : "+endCount);
                        Logger.info(fragmentTag,"endPosition : "+endPosition);
                        // Loads the next page when scrolling stops with the last adapter index
                        // equal to the last visible position, unless a page is still on its way.
                        if (endCount == endPosition && (pageRequest == null || pageRequest.isDisposed())) {
                            pageIndex++;
                            loadList();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void loadList() {
        RxHttpJsonParam request = buildRequest();
        pageRequest = request.asJSONObject().observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            JSONArray jsonArray = ApiUrls.getDataArray(json);
            if(jsonArray!=null&&jsonArray.length()>0){
                // Page 1 replaces the list, so reconfiguring drops the old entries. The clear runs
                // only for a non-empty answer, so an empty page 1 keeps the old entries in the
                // adapter behind the no-data view.
                if(pageIndex==1){
                    userList.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    UserListInfo userListInfo = new UserListInfo(object);
                    userList.add(userListInfo);
                }
                // 20 matches the num or pageSize that buildRequest sends: 13 results, for example,
                // mark the last page.
                if(jsonArray.length()<20){
                    hasMore=false;
                }
                showList();
            }else {
                showEmpty();
            }
        }, throwable -> {
            // A failed request is handled like an empty page.
            showEmpty();
        });
    }

    public void showList(){
        adapter.setList(userList);
        lyNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmpty(){
        // An empty page 1 shows the list type's no-data text; an empty later page means the list
        // has ended, shown as a toast.
        if (pageIndex <= 1) {
            lyNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            vNoDataText.setText(emptyTextIds[listType]);
        } else {
            hasMore=false;
            ToastUtil.showToastResource(R.string.no_more);
        }
    }

    RxHttpJsonParam buildRequest(){
        RxHttpJsonParam request;
        // Search sends the keyword with num; the other lists send idx with pageSize.
        if (listType == 0) {
            request=RxHttp.postJson(ApiUrls.getUrl(apiMethods[listType]))
                    .add("key", keyword)
                    .add("num", 20)
                    .add("pageIndex", pageIndex);
        } else {
            request = RxHttp.postJson(ApiUrls.getUrl(apiMethods[listType]))
                    .add("idx", idx)
                    .add("pageSize", 20)
                    .add("pageIndex", pageIndex);
        }
        return request;
    }

    public void configure(int listType, int idx, String keyword) {
        this.listType = listType;
        this.idx = idx;
        this.keyword = keyword;
        // Resets paging before loading, so the new list starts at page 1 and can page again.
        pageIndex = 1; hasMore = true;
        loadList();
    }
}
