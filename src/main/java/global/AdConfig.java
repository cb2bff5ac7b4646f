package global;

import common.util.PrefsUtil;

public class AdConfig {
    private static final String propertiesName = AppGlobals.propertiesFileName;

    public static String getAdInfo() {
        return PrefsUtil.getString2(propertiesName, "adInfo", null);
    }

    public static String getCover() {
        return PrefsUtil.getString2(propertiesName, "cover", null);
    }

    public static boolean isOddsVibrator() {
        return PrefsUtil.getBoolean2(propertiesName, "isOddsVibrator", true);
    }

    public static boolean isTeenMode() {
        return PrefsUtil.getBoolean2(propertiesName, "isTeenMode", false);
    }

    public static void setOddsVibrator(boolean oddsVibrator) {
        PrefsUtil.putBoolean2(propertiesName, "isOddsVibrator", oddsVibrator);
    }

    public static void setTeenMode(boolean teenMode) {
        PrefsUtil.putBoolean2(propertiesName, "isTeenMode", teenMode);
    }

    public static void setAdInfo(String v) {
        PrefsUtil.putString2(propertiesName, "adInfo", v);
    }

    public static void setCover(String v) {
        PrefsUtil.putString2(propertiesName, "cover", v);
    }
}
