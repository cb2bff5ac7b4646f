/*
 * Follow tab page: it reuses the shared paged list loading and swaps in its own empty-state
 * picture and tip. After each load it asks the RecommendView in its layout to fetch
 * recommendations for the same column count.
 */
package ui.main.home;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

public class HomeFollowPage extends HomeListPage {
    // 关注界面
    RecommendView recommendView ;
    public HomeFollowPage(BaseActivity activity, LayoutInflater inflater, String category, int spanCount) {
        super(activity, inflater, category, spanCount);
        // The empty-state view is built by the base page, so it can only be restyled after super()
        // returns.
        initNoDataView();
        recommendView = rootView.findViewById(R.id.recommend_view);
    }

    private void initNoDataView() {
        ImageView noDataImage = noDataRefreshView.findViewById(R.id.nodata_image);
        noDataImage.setImageResource(R.mipmap.no_data_follow); // 空页面显示
        TextView textView = noDataRefreshView.findViewById(R.id.nodata_tip);
        textView.setText(R.string.none_data_follow);
    }

    @Override
    int getLayoutId() {
        return R.layout.ly_home_follow;
    }

    @Override
    void onDataChanged() {
        // This runs after every load, next pages included, and passes spanCount on.
        recommendView.requestRecommend(spanCount);
    }
}
