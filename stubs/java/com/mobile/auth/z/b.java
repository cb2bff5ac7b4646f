/*
 * Stand-in for the number-auth SDK's token listener (com.mobile.auth.z.b): it keeps the
 * configuration it is given and logs each result.
 */
package com.mobile.auth.z;

import android.util.Log;

public class b {
    private com.mobile.auth.x.a configs;

    public void a(com.mobile.auth.x.a configs) {
        this.configs = configs;
    }

    public void a(String message, String token) {
        Log.d("NumberAuth", "token: " + message);
    }

    public void b(String message, String data) {
        Log.w("NumberAuth", "refused: " + message + " " + data);
    }

    public void a(String message) {
        Log.w("NumberAuth", "failed: " + message);
    }
}
