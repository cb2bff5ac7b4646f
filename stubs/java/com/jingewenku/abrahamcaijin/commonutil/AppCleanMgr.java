/*
 * Replaces AppCleanMgr of CommonUtilLibrary (com.jingewenku.abrahamcaijin.commonutil): empties
 * the app's cache folders.
 */
package com.jingewenku.abrahamcaijin.commonutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Empties cache folders depth-first, deleting each folder's contents before the folder, and keeps
 * the top folder itself.
 */
public class AppCleanMgr {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Only while external storage is mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
