/*
 * Recommendation block embedded in the follow page. requestRecommend posts for page one, with 20
 * rows, at the "ListPageMaybeLove" URL. On the main thread the result is parsed into de-duplicated
 * LiveInfoBean rows, which are shown under a title in a grid. An empty result or a failed request
 * hides the title and the grid, but not this view itself. The grid, its adapter and the room
 * launcher are built only on the first non-empty result; later results refill liveList and notify
 * that adapter.
 */
package ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import common.util.PixValue;

import entity.LiveInfoBean;

import logging.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;

import ui.main.recycleview.WrapContentGridLayoutManager;
import ui.main.recycleview.freshview.SpacesItemDecoration;
import ui.room.RoomJoiner;
import ui.view.SlideShowView;

public class RecommendView extends LinearLayout implements HomeAdapter.OnItemClickListener {
    private String tag = RecommendView.class.getSimpleName();
    private Context context;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ArrayList<LiveInfoBean> liveList = new ArrayList<>();

    private HomeAdapter adapter;
    /**
     * Replaced on each requestRecommend call, but read only when setupRecyclerView first builds
     * the grid, so later changes do not reach the layout.
     */
    protected int spanCount = 2;
    private RoomJoiner roomJumper = null;

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }
    private void refreshView(){
        titleView.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        // The adapter is created only once; after that, the same liveList is refilled and only a
        // data-changed notice is sent.
        if (adapter == null) {
           setupRecyclerView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initRoomJumper() {
        // The cast requires the view to sit in a FragmentActivity; room launches go through that
        // context's startActivity.
        roomJumper = new RoomJoiner((FragmentActivity) context) {
            @Override
            protected void launch(Intent intent) {
                RecommendView.this.context.startActivity(intent);
            }
        };
    }

    private void initView() {
        Logger.info(tag, "initView");
        // Inflating with attachToRoot true makes the title and list children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ly_recommend, this, true);
        titleView = findViewById(R.id.recommend_title);
        recyclerView = findViewById(R.id.recommend_recyclerview) ;
    }

    private void loadRecommendData(JSONArray response) {
        Logger.info(tag, "loadRecommendData");
        try {
            // An empty response returns before the clear below, so liveList keeps its previous
            // rows while the block is hidden.
            if (response == null || response.length() <= 0) {
                hideViews();
                return;
            }
            liveList.clear();
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                if (object != null) {
                    LiveInfoBean liveInfoBean = new LiveInfoBean(object);
                    Logger.info(tag, "position =" + i + ", bean: " + liveInfoBean);
                    boolean canAdd = true;
                    // Duplicates within one response are skipped: if rows 2 and 5 are equal, only
                    // row 2 is kept.
                    if (liveList.size() > 0){
                        for (int j = 0; j< liveList.size()  ; j++){
                            if(liveInfoBean.equals(liveList.get(j))){
                                canAdd = false ;
                                break;
                            }
                        }
                    }
                    if(canAdd){
                        // Adding 100 turns a parsed type of 0 into 100, the value onCoverClick
                        // filters on.
                        liveInfoBean.type += 100;
                        liveList.add(liveInfoBean);
                    }
                }
            }
            if(liveList.isEmpty()){
                hideViews();
                return;
            }
            refreshView();
        } catch (JSONException e) {
            Logger.printException(e);
        }
    }

    private void hideViews() {
        titleView.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    private void setupRecyclerView() {
        if(liveList.isEmpty()) {
            return;
        }
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAdapter((FragmentActivity) context, liveList, this);
        recyclerView.setAdapter(adapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(PixValue.dip.valueOf(5.0f), spanCount);
        recyclerView.addItemDecoration(decoration);
        // roomJumper exists only after this first build; cover clicks come from the adapter set
        // just above, so it is assigned by then.
        initRoomJumper();
    }

    @Override
    public void onNoDataClick() {

    }

    @Override
    public void onBannerNoData() {

    }

    @Override
    public void onCoverClick(LiveInfoBean bean) {

        // Only rows whose stored type is 100 go into the list passed along with the clicked bean.
        ArrayList<LiveInfoBean> hotList = new ArrayList<>();
        for (int i = 0; i < liveList.size(); i++) {
            LiveInfoBean item = liveList.get(i);
            if (item.type == 100) {
                hotList.add(item);
            }
        }
        roomJumper.startRoom(bean, false, hotList);
    }

    @Override
    public void onBannerBind(SlideShowView banner) {

    }

    /**
     * Called by the host after each of its loads. Each call starts a fresh request without
     * cancelling an earlier one.
     */
    public void requestRecommend(int spanCount) {
        this.spanCount = spanCount;
        RxHttp.postJson(ApiUrls.getUrl("ListPageMaybeLove"))
                .add("pageSize", 20)
                .add("pageIndex", 1)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    loadRecommendData(ApiUrls.getDataArray(json));
                }, throwable -> {
                    // A failed request hides the block and leaves liveList as it was.
                    hideViews(); // 隐藏视图
                });
    }
}
