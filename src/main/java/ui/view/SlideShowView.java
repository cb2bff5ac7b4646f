/*
 * The constructor requests the banner list, and both the answer and a failure lead to showBanners,
 * which shows the images, tells the listener and starts the timer. The next runnable moves one
 * page forward, wrapping from the last to the first, and reposts itself every 3000 ms until
 * stopPlay removes it. Tapping a page opens its link when it has one.
 */
package ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.gson.Gson;

import entity.BannerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ApiUrls;
import net.DataGet;

import org.json.JSONArray;

import ui.WebViewActivity;

/**
 * The banner: loads the server's banners when made, turns to the next every 3 s while playing,
 * and a tap opens the banner's link in WebViewActivity.
 */
public class SlideShowView extends ImagePager {
    private final List<BannerInfo> banners = new ArrayList<>();
    private OnBannerListener listener;
    private int radius;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                // With three banners the item goes 0, 1, 2, 0; with one or none the page stays put
                // but the timer keeps running.
                setCurrentItem((getCurrentItem() + 1) % banners.size());
            }
            postDelayed(this, 3000);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DataGet.getJsonObject(ApiUrls.bannerUrl()).subscribe(json -> {
            JSONArray data = ApiUrls.getDataArray(json);
            if (data != null) {
                // Banners from the answer are appended to those already held.
                banners.addAll(Arrays.asList(new Gson().fromJson(data.toString(), BannerInfo[].class)));
            }
            showBanners();
        }, throwable -> showBanners());
    }

    private void showBanners() {
        List<String> images = new ArrayList<>();
        for (BannerInfo banner : banners) {
            images.add(banner.imgUrl);
        }
        show(images);
        // The listener is told only if it was set before the answer arrived.
        if (listener != null) {
            listener.onBannersLoaded(!banners.isEmpty());
            if (banners.isEmpty()) {
                listener.noData();
            }
        }
        startPlay();
    }

    @Override
    ImageView makePage(int position) {
        SelectableRoundedImageView page = new SelectableRoundedImageView(getContext());
        // radius is read when a page is built, so setRadius affects only pages made after the
        // call.
        page.setCornerRadiiDP(radius, radius, radius, radius);
        BannerInfo banner = banners.get(position);
        page.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(banner.openLink)) {
                WebViewActivity.start(getContext(), banner.bannerTitle, banner.openLink);
            }
        });
        return page;
    }

    /** Corner radius of the banner images, in dp. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void startPlay() {
        // Removing first keeps a single pending callback when startPlay runs more than once.
        removeCallbacks(next);
        postDelayed(next, 3000);
    }

    public void stopPlay() {
        removeCallbacks(next);
    }

    public interface OnBannerListener {
        /** No banner to show. */
        void noData();

        /** The banners arrived: show is whether there is any. */
        void onBannersLoaded(Boolean show);
    }
}
