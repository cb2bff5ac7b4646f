/*
 * Holds process-wide mutable app state in static fields, plus two helpers that turn the numeric
 * login and network codes into display labels. Nothing here is persisted; the fields are assigned
 * from outside, as UserDetailManager does for isTeenMode.
 */
package global;

public class AppGlobals {
    /**
     * 偏好设置文件名
     */
    public static final String propertiesFileName = AppStatus.testMode ? "properties_test" : "properties";

    public static String appName = "";

    public static String packageName = "";

    public static String cachedNote = "";

    /**
     * 是否正在登录
     */
    public static boolean isLoggingIn = false;

    /**
     * 是否是测试模式
     */
    public static boolean isTestMode = false;

    /**
     * 青少年模式 true 已开启模式 false 未开启模式
     */
    public static boolean isTeenMode = false;

    /**
     * 中奖时是否震动
     */
    public static boolean isOddsVibrator = true;

    /**
     * 网络类型（1 电信 2 网通 3 移动 4 BGP小网络）
     */
    public static int networkType = 1;

    /**
     * 本次登录方式：1 token有效不登录 2 token刷新 3 账户密码登录 4 手机号登录 5 QQ登录 6 微信登录
     */
    public static int loginType = 1;

    public static String versionName;

    public static int channel;

    public static int versionCode;

    public static String localIp = "";

    /**
     * Maps loginType to its label; for example 5 gives QQ登录, and any value outside 1 to 6 gives
     * 未知.
     */
    public static String getLoginTypeName() {
        switch (loginType) {
            case 1:
                return "token有效不登录";
            case 2:
                return "token刷新";
            case 3:
                return "账户密码登录";
            case 4:
                return "手机号登录";
            case 5:
                return "QQ登录";
            case 6:
                return "微信登录";
            default:
                return "未知";
        }
    }

    /**
     * Same kind of mapping for networkType codes 1 to 4; for example 3 gives 移动, and 0 gives 未知.
     */
    public static String getNetworkTypeName() {
        switch (networkType) {
            case 1:
                return "电信";
            case 2:
                return "网通";
            case 3:
                return "移动";
            case 4:
                return "BGP小网络";
            default:
                return "未知";
        }
    }
}
