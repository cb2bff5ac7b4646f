/*
 * Keeps consent flags for the agreement and runtime permissions as static fields, mirrored to the
 * preferences store named permission. loadPermissions copies the stored values into the fields and
 * savePermissions writes all five back, so a flag changed in memory is not stored unless
 * savePermissions runs afterward.
 */
package global;

import common.util.PrefsUtil;

public class PermissionConfig {
    //管理运行时权限的一个类，前面是权限名，后面是设置对应权限是否同意过

    //是否同意过协议
    public static boolean allowAgreement = false;
    //是否同意过sd卡读写
    public static boolean sdWriteAllowed = false;
    //是否同意过imei读取
    public static boolean imeiReadAllowed = false;
    //是否同意过摄像头
    public static boolean cameraAllowed = false;
    //是否同意过录制音频
    public static boolean recordAllowed = false;

    // * 加载所有权限
    public static void loadPermissions() {
        // Stored keys differ from the field names, and any flag never saved reads as false.
        allowAgreement = PrefsUtil.getBoolean("permission","isAllowAgreement", false);
        sdWriteAllowed = PrefsUtil.getBoolean("permission","isSDWrite", false);
        imeiReadAllowed = PrefsUtil.getBoolean("permission","isIMEIRead", false);
        cameraAllowed = PrefsUtil.getBoolean("permission","isCamera", false);
        recordAllowed = PrefsUtil.getBoolean("permission","isRecord", false);
    }

    // * 保存所有权限
    public static void savePermissions() {
        PrefsUtil.putBoolean("permission","isAllowAgreement", allowAgreement);
        PrefsUtil.putBoolean("permission","isSDWrite", sdWriteAllowed);
        PrefsUtil.putBoolean("permission","isIMEIRead", imeiReadAllowed);
        PrefsUtil.putBoolean("permission","isCamera", cameraAllowed);
        PrefsUtil.putBoolean("permission","isRecord", recordAllowed);
    }
}
