/*
 * RecyclerView adapter for the live list. Each LiveInfoBean's type picks the row: 200 gives a
 * banner, 201 a no-data placeholder, and anything else a live card with cover, name, viewer count
 * and level badge. Holders call back through OnItemClickListener for cover clicks, no-data clicks
 * and banner events. The adapter reads the list passed in, so callers change that list and notify
 * the adapter.
 */
package ui.main.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mixiu.naixi.R;

import common.util.NetworkUtil;
import common.util.PixValue;

import entity.LiveInfoBean;

import logging.Logger;

import image.ImageLoader;
import image.BadgeDrawables;

import java.util.ArrayList;
import java.util.List;

import ui.view.SelectableRoundedImageView;
import ui.view.SlideShowView;

/**
 *类描述  直播分类adapter
 */
public class HomeAdapter extends RecyclerView.Adapter<BaseHomeHolder> {

    private LayoutInflater inflater;
    /**
     * Kept as passed in; a null list shows zero rows.
     */
    ArrayList<LiveInfoBean> list;
    FragmentActivity activity;
    String TAG = HomeAdapter.class.getSimpleName();
    OnItemClickListener clickListener;

    public HomeAdapter(FragmentActivity context, ArrayList<LiveInfoBean> list, OnItemClickListener listener) {
        this.activity = context;
        this.list = list;
        inflater = context.getLayoutInflater();
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the viewType handed to onCreateViewHolder.
        return list.get(position).type;
    }

    @Override
    public void onBindViewHolder(BaseHomeHolder baseHolder, int position) {
        Logger.info(TAG, "onBindViewHolder: " + position);
        // Guards against a null list or holder and a position past the end of the list.
        if (list != null && baseHolder != null && position < list.size()) {
            Logger.info(TAG, "onBindViewHolder: " + list.get(position).type);
            baseHolder.setData(list.get(position), position, list);
        }
    }

    @Override
    public BaseHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.info(TAG, "onCreateViewHolder: " + viewType);
        BaseHomeHolder viewHolder;
        // Chooses the holder from viewType: 200 banner, 201 no-data, any other value a common live
        // card.
        switch (viewType) {
            case 200:
                // The banner holder wraps a SlideShowView built in code, not inflated from a
                // layout.
                viewHolder = new BannerHolder(new SlideShowView(activity));
                break;
            case 201:
                viewHolder = new NoDataHolder(inflater.inflate(R.layout.ly_home_nodata, null));
                break;
            default:
                viewHolder = new HomeCommonHolder(inflater.inflate(R.layout.item_home_common, parent, false));
        }
        return viewHolder;
    }

    public class HomeCommonHolder extends BaseHomeHolder<LiveInfoBean> {
        @BindView(R.id.cover)
        SelectableRoundedImageView cover;
        @BindView(R.id.anchor_name)
        TextView nickname;
        @BindView(R.id.numbers)
        TextView viewer_number;
        @BindView(R.id.anchor_level)
        ImageView anchorLevel;
        ViewGroup view;
        /**
         * Corner radius passed to setCornerRadiiDP for all four corners.
         */
        int radis = 7;

        public HomeCommonHolder(View itemView) {
            super(itemView);
            // The item view's root must be a ViewGroup or this cast fails.
            this.view = (ViewGroup) itemView;
            cover.setSqure(true);
            cover.setCornerRadiiDP(radis, radis, radis, radis);
        }

        @Override
        public void setData(LiveInfoBean bean, int position, List<LiveInfoBean> all) {
            if (bean == null) return;
            // Picks the cover image: cover URL first, then head URL, then the default head. A bean
            // with an empty cover and a non-empty head URL shows the head image.
            if (!TextUtils.isEmpty(bean.imgCoverUrl)) {
                ImageLoader.loadImage(activity, bean.imgCoverUrl, cover);
            } else if (TextUtils.isEmpty(bean.imgHeadUrl)) {
                cover.setImageResource(R.mipmap.default_head);
            } else {
                ImageLoader.loadImage(activity, bean.imgHeadUrl, cover);
            }
            // Set on each bind with the current bean, so a recycled holder reports the item it now
            // shows.
            cover.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onCoverClick(bean);
            });
            viewer_number.setText(NetworkUtil.formatCount(activity, bean.onlineUserNum));
            nickname.setText(bean.userName);
            // The level badge is built from charmLevel on each bind.
            anchorLevel.setImageDrawable(BadgeDrawables.getLevelDrawable(activity, bean.charmLevel, false));
        }
    }

    public class BannerHolder extends BaseHomeHolder<LiveInfoBean> {
        SlideShowView bannerView;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerView = (SlideShowView) itemView;
            // Full width and a height of 120 dp converted to pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PixValue.dip.valueOf(120.0F));
            bannerView.setLayoutParams(params);
            bannerView.setRadius(7);
            bannerView.setBannerListener(new SlideShowView.OnBannerListener() {
                @Override
                public void noData() {
                    // An empty banner is reported to the listener.
                    if (clickListener != null) {
                        clickListener.onBannerNoData();
                    }
                }

                @Override
                public void onBannersLoaded(Boolean show) {
                }
            });
        }

        @Override
        public void setData(LiveInfoBean data, int position, List<LiveInfoBean> all) {
            // The banner's content comes from the listener on each bind; the bean is not read.
            if (clickListener != null) {
                clickListener.onBannerBind(bannerView);
            }
        }
    }

    public class NoDataHolder extends BaseHomeHolder<LiveInfoBean> {

        @BindView(R.id.nodata_image)
        ImageView image;

        public NoDataHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LiveInfoBean data, int postion, List<LiveInfoBean> all) {
            // The click asks the listener to react to the empty state; no data is read here.
            image.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onNoDataClick();
                }
            });
        }
    }

    /**
     * Package-private, so only classes in this package can supply it.
     */
    interface OnItemClickListener {
        void onBannerBind(SlideShowView view);
        void onBannerNoData();
        void onCoverClick(LiveInfoBean bean);
        void onNoDataClick();
    }
}
