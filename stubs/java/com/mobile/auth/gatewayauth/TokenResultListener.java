/*
 * Stand-in for the number-auth SDK's TokenResultListener (com.mobile.auth.gatewayauth): receives
 * each result as the JSON of a TokenRet.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
