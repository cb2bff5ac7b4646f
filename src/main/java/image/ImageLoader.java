package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import entity.GiftItem;

import java.util.concurrent.ExecutionException;

import ui.image.GlideApp;

/**
 * Loads network images into views through Glide. Every method starts an asynchronous load except
 * loadBitmap, which blocks and so must run off the main thread.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        GlideApp.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadHeadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadGiftImage(Context context, String picName, ImageView view) {
        load(context, picName, view);
    }

    /**
     * The gift's still picture.
     */
    public static void loadGiftImage(Context context, ImageView view, GiftItem gift) {
        load(context, gift.picName, view);
    }

    /**
     * The gift's animated picture when it has one, otherwise its still picture.
     */
    public static void loadGift(Context context, ImageView view, GiftItem gift) {
        load(context, TextUtils.isEmpty(gift.webpUrl) ? gift.picName : gift.webpUrl, view);
    }

    public static Bitmap loadBitmap(Context context, String url) throws ExecutionException, InterruptedException {
        return GlideApp.with(context).asBitmap().load(url).submit().get();
    }
}
