/*
 * Caches one SharedPreferences and one Editor per file name in static maps, so callers read and
 * write by file name and key. init must run first: the context and both maps are null until then.
 * Each put applies asynchronously through the cached editor, while clearPrefs commits
 * synchronously.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * <p>Desp: Preferences工具类。</p>
 */
public class PrefsUtil {
    /**
     * Held statically for the life of the process once init stores it.
     */
    private static Context context;
    private static HashMap<String, SharedPreferences> prefsCache;
    private static HashMap<String, SharedPreferences.Editor> editorCache;

    /**
     * Replaces both caches, so calling init again drops every cached instance.
     */
    public static void init(Context appContext) {
        context = appContext;
        prefsCache = new HashMap<String, SharedPreferences>();
        editorCache = new HashMap<String, SharedPreferences.Editor>();
    }

    // 获取SharedPreferences的工具方法
    private static SharedPreferences getPrefs(String fileName) {
        // On a miss it fetches the preferences twice, returning the first result and caching the
        // second. The framework hands out one instance per name, so both are the same object.
        SharedPreferences prefs = prefsCache.get(fileName);
        if (prefs == null) {
            prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            prefsCache.put(fileName, context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
        }
        return prefs;
    }

    // 获取Editor的工具方法
    private static SharedPreferences.Editor getEditor(String fileName) {
        // One editor is reused for every write to a file.
        SharedPreferences.Editor editor = editorCache.get(fileName);
        if (editor == null) {
            editor = getPrefs(fileName).edit();
            editorCache.put(fileName, editor);
        }
        return editor;
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        getEditor(fileName).putBoolean(key, value).apply();
    }

    public static void putLong(String fileName, String key, long value) {
        getEditor(fileName).putLong(key, value).apply();
    }

    public static void putInt(String fileName, String key, int value) {
        getEditor(fileName).putInt(key, value).apply();
    }

    public static void putString(String fileName, String key, String value) {
        getEditor(fileName).putString(key, value).apply();
    }

    public static boolean getBoolean(String fileName, String key, boolean defaultValue) {
        return getPrefs(fileName).getBoolean(key, defaultValue);
    }

    public static int getInt(String fileName, String key, int defaultValue) {
        return getPrefs(fileName).getInt(key, defaultValue);
    }

    public static long getLong(String fileName, String key, long defaultValue) {
        return getPrefs(fileName).getLong(key, defaultValue);
    }

    public static String getString(String fileName, String key, String defaultValue) {
        return getPrefs(fileName).getString(key, defaultValue);
    }

    public static void clearPrefs(String fileName) {
        // clear removes every key in the file, and commit blocks until the write finishes, unlike
        // the puts.
        getEditor(fileName).clear().commit();
    }
}
