/*
 * Stand-in for the number-auth SDK's request callback (com.mobile.auth.aa.c): code 1 means a
 * response arrived and data holds it; other codes are failures with data as the message.
 */
package com.mobile.auth.aa;

public interface c {
    void a(int code, String data);
}
