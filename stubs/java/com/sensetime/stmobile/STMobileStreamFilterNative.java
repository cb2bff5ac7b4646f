/*
 * Stand-in for the SenseTime beauty SDK's filter handle. Unlicensed (see STMobileLicenseNative),
 * so no handle is created and every call is refused.
 */
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {

    public int createInstance() {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public int setStyle(String stylePath) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public int setParam(int type, float value) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        return STMobileLicenseNative.ST_E_NO_LICENSE;
    }

    public void destroyInstance() {
    }
}
