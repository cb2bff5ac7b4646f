/*
 * Pages of one user's photo URLs, fetched through DataPost; each new request first cancels the
 * previous one and clears the pages.
 */
package ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import entity.PhotoItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.DataPost;
import net.DataPostResult;

/**
 * A user's album photos, one page each.
 */
public class SlidePhotoView extends ImagePager {
    private Disposable request;

    public SlidePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A plain ImageView; ImagePager sets its scale type and loads its image.
     */
    @Override
    ImageView makePage(int position) {
        return new ImageView(getContext());
    }

    /** Loads the photos of the user. */
    public void setUserId(int idx) {
        // Cancelling the earlier request keeps its late answer from replacing this user's photos.
        release();
        request = DataPost.getPhotoList(idx, new DataPostResult<List<PhotoItem>>() {
            @Override
            public void success(List<PhotoItem> photos) {
                List<String> images = new ArrayList<>();
                for (PhotoItem photo : photos) {
                    images.add(photo.imageUrl);
                }
                show(images);
            }

            @Override
            public void fail() {
            }
        });
    }

    /** Drops a load still running and the pages. */
    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        show(Collections.emptyList());
    }
}
