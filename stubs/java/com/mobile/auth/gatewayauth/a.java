/*
 * Stand-in for the number-auth SDK's exception sink (com.mobile.auth.gatewayauth.a): it logs the
 * throwable it is given.
 */
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class a {
    public static void a(Throwable throwable) {
        Log.w("NumberAuth", throwable);
    }
}
