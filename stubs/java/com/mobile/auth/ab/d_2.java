/*
 * Stand-in for the number-auth SDK's logger (com.mobile.auth.ab.d_2).
 */
package com.mobile.auth.ab;

import android.util.Log;

public class d_2 {
    public static void b(String message) {
        Log.d("NumberAuth", String.valueOf(message));
    }
}
