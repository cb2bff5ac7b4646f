/*
 * Passes screen width and height queries on to DisplayUtils and converts dp to pixels, rounding to
 * nearest: 2dp at density 2.75 gives 6.
 */
package common.util;

import android.content.Context;

import com.ralmetia.DisplayUtils;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
