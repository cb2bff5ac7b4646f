/*
 * Stand-in for the SenseTime beauty SDK's face detection handle. Unlicensed (see
 * STMobileLicenseNative), so no model is loaded, calls are refused and detection finds nothing.
 */
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public int createInstanceFromAssetFile(String modelName, int config, AssetManager assets) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public int addSubModelFromAssetFile(String modelName, AssetManager assets) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public int setParam(int type, float value) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    /** Returns null: nothing is detected without a handle. */
    public STHumanAction humanActionDetect(byte[] image, int format, long config, int rotate,
                                           int width, int height) {
        return null;
    }

    public int reset() {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public void destroyInstance() {
    }
}
