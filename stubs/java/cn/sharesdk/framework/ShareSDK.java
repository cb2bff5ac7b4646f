/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), the QQ and WeChat sign-in and share service,
 * which cannot be reached here: its platforms answer locally (see Platform).
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
