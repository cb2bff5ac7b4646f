/*
 * Stand-in for the number-auth SDK's session helper (com.mobile.auth.y.a): a() makes a random
 * session id; b() would decrypt the carrier's token with the SDK's own cipher, which this build
 * does not have.
 */
package com.mobile.auth.y;

import java.util.UUID;

public class a {
    public static String a() {
        return UUID.randomUUID().toString();
    }

    public static String b(String data, String sessionId) {
        throw new UnsupportedOperationException("the number-auth SDK's token cipher is not available");
    }
}
