/*
 * Stand-in for the number-auth SDK's authentication configuration (com.mobile.auth.x.a).
 */
package com.mobile.auth.x;

public class a {
}
