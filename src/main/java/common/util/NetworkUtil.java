/*
 * Groups static helpers of four kinds: a global click throttle and turning zero-terminated byte
 * buffers into trimmed UTF-8 strings. It also checks mobile and Wi-Fi connectivity through
 * ConnectivityManager and shortens large counts by locale. The count formatters ask
 * LanguageUtil.isChinese whether to use steps of ten thousand and a hundred million, or of a
 * thousand, a million and a billion. They then append the matching string resource.
 */
package common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;

import my.common.R;

/**
 * 网络相关工具类。
 */
public class NetworkUtil {

    /** 防止多次点击  * 一次点击的时间间隔  0.5s */
    private static final long CLICK_INTERVAL = 500L;
    /**
     * Shared by every caller in the process, so one allowed click blocks clicks from any screen
     * for the interval.
     */
    private static long lastClickTime = 0;

    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        boolean result = true;
		// The gap must be strictly more than 500 ms, so a click exactly 500 ms later is rejected.
		// A rejected click does not reset the timer: with taps every 300 ms, the taps at 0 and 600
		// ms pass and the one at 300 ms is dropped.
		if (currentTime - lastClickTime > CLICK_INTERVAL) {
			lastClickTime = System.currentTimeMillis();
			result = true;
		} else {
			result = false;
		}
		return result;
    }

//  ---------------网络传输 --------------------
    /**
     * byte[] 转 String ，结尾去空格
     */
    public static String bytesToString(byte[] byteArrays) {
        // Null and empty input both return an empty string.
        if (byteArrays == null || byteArrays.length == 0)
            return "";
        int i = byteArrays.length;
        byte[] nByteArrays = new byte[i];
        // Copies bytes up to the first zero byte and leaves the rest of the copy zero. trim()
        // later removes those zeros, because they are control characters below space. Example:
        // {'h','i',0,'x'} gives "hi".
        for (int j = 0; j < i; j++) {
            if (byteArrays[j] == 0)
                break;
            nByteArrays[j] = byteArrays[j];
        }
        try {
            return new String(nByteArrays, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * 判断手机网络是否打开
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A null NetworkInfo means the device has no network of this type, which counts as not
        // connected.
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }

        return false;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Only mobile and Wi-Fi are queried, so a connection over any other transport reports
        // false.
        boolean isMobileConn = isMobileConnected(context);
        boolean isWifiConn = isWifiConnected(context);
        return isMobileConn || isWifiConn;
    }

    /**
     * 判断wifi 是否打开
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null)
            return networkInfo.isConnected();

        return false;
    }


    // ------------------格式化--------------------
    public static String formatCount(Context context, double count) {
        // Chinese uses steps of 10^4 and 10^8; other languages use 10^3, 10^6 and 10^9. Below the
        // smallest step no unit is appended.
        if (LanguageUtil.isChinese()) {
            if (count >= 100000000) {
                return formatDecimal(count, 100000000) + context.getString(R.string.yi);
            }else if (count >= 10000) {
                return formatDecimal(count, 10000) + context.getString(R.string.wan);
            }
        } else {
            if (count >= 1000000000) {
                return formatDecimal(count, 1000000000) + context.getString(R.string.billion);
            }else if (count >= 1000000) {
                return formatDecimal(count, 1000000) + context.getString(R.string.million);
            }else if (count >= 1000) {
                return formatDecimal(count, 1000) + context.getString(R.string.thousand);
            }
        }
        // Whole values print without a fraction: 42.0 gives "42", while 42.5 gives "42.5".
        return count == (long) count ? (long) count + "" : count + "";
    }
    public static String formatLongCount(Context context, long count) {
        if (LanguageUtil.isChinese()) {
            if (count >= 100000000) {
                return formatDecimalLong(count, 100000000) + context.getString(R.string.yi);
            }else if (count >= 10000) {
                return formatDecimalLong(count, 10000) + context.getString(R.string.wan);
            }
        } else {
            if (count >= 1000000000) {
                return formatDecimalLong(count, 1000000000) + context.getString(R.string.billion);
            }else if (count >= 1000000) {
                return formatDecimalLong(count, 1000000) + context.getString(R.string.million);
            }else if (count >= 1000) {
                return formatDecimalLong(count, 1000) + context.getString(R.string.thousand);
            }
        }
        return count+"";
    }

    public static String formatLong(long charge) {
        // Values of 10000 or more are divided by 10000. An exact multiple prints as an integer, so
        // 30000 gives "3".
        if (charge >= 10000) {
            long plus = charge%10000;
            double money = (double) charge / 10000;
            if (plus == 0) {
                return Integer.toString((int)money)+"";
            }
            return String.format("", money)+"";
        }
        return String.valueOf(charge);
    }

    private static String formatDecimal(double charge, double l) {
        String format = String.format("", charge / l);
        return format.substring(0, format.length() - 2);
    }
    private static String formatDecimalLong(long charge, double l) {
        String format = String.format("", charge / l);
        return format.substring(0, format.length() - 2);
    }
}
