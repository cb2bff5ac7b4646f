/*
 * Shows one ImageView page per URL in the urls list; a subclass supplies each page through
 * makePage and ImageLoader fills it. show replaces the list and notifies the adapter. Because
 * getItemPosition answers POSITION_NONE, every existing page is then dropped and rebuilt, so no
 * page keeps an old image.
 */
package ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images loaded from their URLs: the base of SlideShowView and SlidePhotoView.
 */
abstract class ImagePager extends ViewPager {
    private final List<String> urls = new ArrayList<>();

    ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is itself the key object that instantiateItem returns.
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = makePage(position);
                // This is applied after makePage, so it overrides any scale type the subclass set.
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(getContext(), urls.get(position), page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** The view of the page at position; its image is loaded into it. */
    abstract ImageView makePage(int position);

    /** Replaces the pages. */
    void show(List<String> images) {
        urls.clear();
        // The items are copied, so later changes to the caller's list do not alter the pages.
        urls.addAll(images);
        getAdapter().notifyDataSetChanged();
    }
}
