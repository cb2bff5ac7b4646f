/*
 * Stand-in for AppUtils of the number-auth SDK's core tools (com.nirvana.tools.core).
 */
package com.nirvana.tools.core;

import android.content.Context;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
