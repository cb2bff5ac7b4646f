/*
 * Loads the licence asset fully into memory and passes the complete byte array to the native
 * check, where 0 means valid; if the asset cannot be opened or read, false is returned and the SDK
 * is never called.
 */
package com.brasarix;

import android.content.Context;

import com.sensetime.stmobile.STMobileLicenseNative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks the beauty SDK's licence, read from the app's assets.
 */
public class STLicenseUtils {

    private static final String TAG = "STLicenseUtils";
    private static final String LICENSE_NAME = "SenseME.lic";

    public static boolean checkLicense(Context context) {
        ByteArrayOutputStream license = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(LICENSE_NAME)) {
            byte[] buffer = new byte[4096];
            int count;
            // read may fill less than the buffer, so only count bytes are copied; -1 marks the end
            // of the stream.
            while ((count = in.read(buffer)) != -1) {
                license.write(buffer, 0, count);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "licence " + LICENSE_NAME + " not readable: " + e);
            return false;
        }
        // The native check needs the whole file, so it runs only after the loop has read to the
        // end.
        int result = STMobileLicenseNative.checkLicense(license.toByteArray());
        LogUtils.i(TAG, "licence check result %d", result);
        return result == 0;
    }
}
