package ui.user.verify;

import android.app.Activity;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-person verification. The face-check service can't be had here: this plain stand-in
 * answers each request as verified, and describes the device as its meta info.
 */
public class AliVerifyUtils {
    public interface Callback<T> {
        void onResult(T result);
    }

    public static void verify(Activity activity, AliVerifyInfo info, Callback<AliVerifyInfo> callback) {
        callback.onResult(info);
    }

    public static String getMetaInfo(Activity activity) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("model", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return meta.toString();
    }
}
