/*
 * Stand-in for the SenseTime beauty SDK's licence check. The SDK cannot be had and no licence
 * ships with the app, so every check is refused, and the other stand-ins of this package refuse
 * their work with the same code, as the SDK does while it is not licensed.
 */
package com.sensetime.stmobile;

public class STMobileLicenseNative {

    /** Result code of every call made without a valid licence. */
    public static final int ST_E_NO_LICENSE = -13;

    public static int checkLicense(byte[] license) {
        return ST_E_NO_LICENSE;
    }
}
