/*
 * Reads and writes ad and settings values in the preferences store named by
 * AppGlobals.propertiesFileName, so test mode and normal mode keep separate values. Each getter
 * reads the store on every call instead of caching.
 */
package global;

import common.util.PrefsUtil;

public class AdConfig {
    private static final String propertiesName = AppGlobals.propertiesFileName;

    public static String getAdInfo() {
        return PrefsUtil.getString(propertiesName, "adInfo", null);
    }

    public static String getCover() {
        return PrefsUtil.getString(propertiesName, "cover", null);
    }

    /**
     * Defaults to true when never set, while teen mode defaults to false.
     */
    public static boolean isOddsVibrator() {
        return PrefsUtil.getBoolean(propertiesName, "isOddsVibrator", true);
    }

    public static boolean isTeenMode() {
        return PrefsUtil.getBoolean(propertiesName, "isTeenMode", false);
    }

    public static void setOddsVibrator(boolean oddsVibrator) {
        PrefsUtil.putBoolean(propertiesName, "isOddsVibrator", oddsVibrator);
    }

    public static void setTeenMode(boolean teenMode) {
        PrefsUtil.putBoolean(propertiesName, "isTeenMode", teenMode);
    }

    public static void setAdInfo(String v) {
        PrefsUtil.putString(propertiesName, "adInfo", v);
    }

    public static void setCover(String v) {
        PrefsUtil.putString(propertiesName, "cover", v);
    }
}
