/*
 * Returns the device model and OS release string from Build, and holds a public static androidId
 * field.
 */
package common.util;

import android.os.Build;

/**
 * <p>Desp:设备信息</p>
 */
public class DeviceInfo {


    /**
     * 获取硬件型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String androidId;

}
