/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in platform user.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the signed-in user's fields in memory; each getter reads one fixed key.
 */
public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }

    public String getTokenSecret() {
        return get("secret");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }
}
