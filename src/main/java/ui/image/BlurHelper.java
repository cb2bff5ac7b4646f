/*
 * Produces a blurred copy of a bitmap and can set it as a view's background. blurBitmap redraws
 * the source into a new ARGB_8888 bitmap and blurs it, with BlurUtil from API 18 on and with
 * StackBlur when RenderScript throws or on older devices. It then scales the result back to the
 * source size, and applyBlurBackground wraps that bitmap in a drawable.
 */
package ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.view.View;

public final class BlurHelper {
    private static final int DOWN_SAMPLING = 1;
    private static final int BITMAP_BLUR_RADIUS = 25;

    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // The source is divided by DOWN_SAMPLING and the canvas scaled by its inverse: with 1, a
        // 1000x600 source stays 1000x600; with 4 it would be drawn at 250x150.
        Bitmap input = Bitmap.createBitmap(bitmap.getWidth() / DOWN_SAMPLING, bitmap.getHeight() / DOWN_SAMPLING,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(input);
        canvas.scale(1f / DOWN_SAMPLING, 1f / DOWN_SAMPLING);

        // 作filter为true，使得bitmap drawing消除混淆
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        Bitmap output = input;
        //高斯模糊处理
        if (Build.VERSION.SDK_INT >= 18){
            try {
                // On success output stays input, so whatever BlurUtil does to input is what gets
                // scaled; its return value, if any, is not used.
                BlurUtil.blur(context, input, BITMAP_BLUR_RADIUS);
            } catch (RSRuntimeException e) {
                output = StackBlur.blur(input, BITMAP_BLUR_RADIUS, true);
            }
        } else
            output = StackBlur.blur(input, BITMAP_BLUR_RADIUS, true);

        Bitmap finalRet = Bitmap.createScaledBitmap(output, bitmap.getWidth(), bitmap.getHeight(), true);
        // Frees the intermediate bitmap once the scaled copy exists; the caller's source bitmap is
        // left alone.
        output.recycle();

        return finalRet;
    }

    public static Drawable applyBlurBackground(Bitmap originBackground, View target, Context context) {
        Bitmap bitmap = blurBitmap(context, originBackground);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        //设置view的模糊背景。
        target.setBackground(drawable);
        return drawable;
    }
}
