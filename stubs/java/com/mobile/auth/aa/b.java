/*
 * Stand-in for the number-auth SDK's carrier gateway request (com.mobile.auth.aa.b). The carrier
 * gateway is reachable only through the SDK over mobile data, so every request fails at once.
 */
package com.mobile.auth.aa;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void a(Context context, int type, String sessionId, c callback) {
        callback.a(-1, "number-auth gateway not available");
    }
}
