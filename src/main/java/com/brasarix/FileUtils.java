package com.brasarix;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** Folder under the app's files where the beauty SDK's model and filter files are kept. */
    private static final String STORE_DIR = "sense";

    /** Asset name of the face detection model. */
    public static String getActionModelName() {
        return "M_SenseME_Face_Video.model";
    }

    public static void clearStoreFiles(Context context) {
        File[] files = new File(context.getFilesDir(), STORE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
