/*
 * Replaces AppFileMgr of CommonUtilLibrary (com.jingewenku.abrahamcaijin.commonutil): file sizes.
 */
package com.jingewenku.abrahamcaijin.commonutil;

import java.io.File;

public class AppFileMgr {

    /**
     * The size in bytes of a file, or of everything in a folder; 0 for null or a missing file.
     */
    public static long getFileSize(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long size = 0;
        for (File child : files) {
            size += getFileSize(child);
        }
        return size;
    }
}
