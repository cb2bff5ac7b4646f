/*
 * Stand-in for the SenseTime beauty SDK's beautify handle. Unlicensed (see STMobileLicenseNative),
 * so no handle is created and every call is refused.
 */
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {

    public int createInstance() {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public int setParam(int type, float value) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public int processTexture(int textureIn, int width, int height, int rotate,
                              STHumanAction humanAction, int textureOut, STHumanAction humanActionOut) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public void destroyBeautify() {
    }
}
