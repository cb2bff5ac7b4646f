/*
 * Reads the default display's size in pixels and converts pixels to dp. If no window manager is
 * returned, the unfilled DisplayMetrics yields 0.
 */
package com.ralmetia;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    public static int pxToDp(Context context, float pxValue) {
        try {
            // Adding 0.5 rounds positive values to the nearest dp: 1080 px at density 3 gives 360.
            // On an exception, the pixel value is returned unchanged.
            return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
        } catch (Exception e) {
            return (int) pxValue;
        }
    }
}
