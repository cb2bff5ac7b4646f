/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework). Nothing is sent to QQ or WeChat:
 * showUser signs in a local user of that platform (id, token, nickname, gender; no icon) and share
 * reports success. The listener is called on the main thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Single sign-on through the platform's own app; the local stand-in has none to use.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    public void showUser(String account) {
        String id = "local-" + name.toLowerCase() + "-user";
        db.put("userID", id);
        db.put("unionid", id);
        db.put("token", "local-" + name.toLowerCase() + "-token");
        db.put("secret", "");
        db.put("nickname", name + " user");
        db.put("icon", "");
        db.put("gender", "m");
        complete(ACTION_USER_INFO);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE);
    }

    private void complete(int action) {
        mainHandler.post(() -> {
            if (listener != null) listener.onComplete(this, action, new HashMap<>());
        });
    }

    /**
     * What a share would send. Nothing is sent, so nothing is kept.
     */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String url) {
        }

        public void setText(String text) {
        }

        public void setShareType(int type) {
        }

        public void setImageData(Bitmap image) {
        }

        public void setImageUrl(String url) {
        }

        public void setImagePath(String path) {
        }

        public void setUrl(String url) {
        }
    }
}
