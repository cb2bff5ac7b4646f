/*
 * Stand-in for the number-auth SDK's event reporter (com.mobile.auth.ab.c): it logs the event
 * code and its data.
 */
package com.mobile.auth.ab;

import android.content.Context;
import android.util.Log;

public class c {
    public static void a(Context context, String event, String data) {
        Log.d("NumberAuth", "event " + event + " " + data);
    }
}
