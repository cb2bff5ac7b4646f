/*
 * Caches login credentials in static fields backed by a preferences store whose name depends on
 * test mode. Setters write both the field and the store. Getters return the field when it is set
 * and otherwise fall back to the store, so earlier stored values come back while the fields are
 * empty. clearLoginInfo wipes both, after which getters return the empty defaults.
 */
package global;

import android.text.TextUtils;

import common.util.PrefsUtil;

public class UserLoginStore {
    private static final String loginPrefsName = AppStatus.testMode ? "user_login_test" : "user_login";
    private static String token, password, nickname;

    private static int idx;

    /**
     * 清除所有账号信息
     */
    public static void clearLoginInfo() {
        PrefsUtil.clearPrefs(loginPrefsName);
        token = password = nickname = null;
        idx = 0;
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        // An empty cached token reads the store on each call; the stored value is not copied into
        // the field.
        if (TextUtils.isEmpty(token)) {
            return PrefsUtil.getString(loginPrefsName, "token", "");
        }
        return token;
    }

    public static long getUseTime() {
        return PrefsUtil.getLong(loginPrefsName, "UseTime", 0L);
    }

    /**
     * 获取IDX
     */
    public static int getIdx() {
        // Zero or negative means not loaded, so the store is read and the result kept; an idx
        // never saved stays 0 and is reread next time.
        if (idx <= 0) {
            idx = PrefsUtil.getInt(loginPrefsName, "idx", 0);
        }

        return idx;
    }

    public static String getIdxString() {
        if (idx <= 0) {
            getIdx();
        }

        return String.valueOf(idx);
    }

    /**
     * 获取密码
     */
    public static String getPassword() {
        if(TextUtils.isEmpty(password)) {
            return PrefsUtil.getString(loginPrefsName, "pwd", "");
        }
        return password;
    }

    public static void setUseTime(long useTime) {
        PrefsUtil.putLong(loginPrefsName, "UseTime", useTime);
    }

    public static void setNickname(String val) {
        nickname = val;
        PrefsUtil.putString(loginPrefsName, "nickname", nickname);
    }

    /**
     * 设置token
     */
    public static void setToken(String val) {
        token = val;
        PrefsUtil.putString(loginPrefsName, "token", val);
    }

    /**
     * 设置Idx
     */
    public static void setIdx(String val) {
        // Non-numeric text throws NumberFormatException before anything is stored.
        idx = Integer.parseInt(val);
        PrefsUtil.putInt(loginPrefsName, "idx", idx);
    }

    /**
     * 设置密码
     */
    public static void setPassword(String val) {
        password = val;
        PrefsUtil.putString(loginPrefsName, "pwd", password);
    }
}
