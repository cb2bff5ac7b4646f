package net;

import android.net.Uri;
import android.text.TextUtils;

import app.item.LayoutItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器地址。The base URL is read on every call from the system property "naixi.server"
 * (default http://127.0.0.1:8848, the local server in stubs/java/localserver). Replies are
 * {code, msg, data}; code above 0 means success.
 */
public class ApiUrls {

    public static String getBaseUrl() {
        return System.getProperty("naixi.server", "http://127.0.0.1:8848");
    }

    /**
     * The list behind a home tab's tabAction, "ListPageMaybeLove", "SearchUser", "GetFollowList",
     * "GetFansList" or "GetBlackList".
     */
    public static String getUrl(String method) {
        return getBaseUrl() + "/list/" + method;
    }

    public static String loginUrl() {
        return getBaseUrl() + "/api/login";
    }

    public static String accessCodeUrl() {
        return getBaseUrl() + "/api/access-code";
    }

    /**
     * Sends an SMS code to the phone.
     */
    public static String checkAccountUrl(String phone, String areaCode) {
        return getBaseUrl() + "/api/sms-code?phone=" + Uri.encode(phone) + "&areaCode=" + Uri.encode(areaCode);
    }

    public static String phoneLoginUrl() {
        return getBaseUrl() + "/api/phone-login";
    }

    public static String registerUrl() {
        return getBaseUrl() + "/api/register";
    }

    /**
     * Sets a new password with an SMS code.
     */
    public static String resetPasswordUrl() {
        return getBaseUrl() + "/api/reset-password";
    }

    public static String thirdPartyLoginUrl() {
        return getBaseUrl() + "/api/third-login";
    }

    public static String guestLoginUrl() {
        return getBaseUrl() + "/api/guest-login";
    }

    /**
     * {idx, roomid}: any user's detail, with the follow fields as seen by the signed-in user.
     */
    public static String getUserDetailUrl() {
        return getBaseUrl() + "/api/user/detail";
    }

    /**
     * The splash ad fields and the server config (BaseConfig) in one object.
     */
    public static String getConfigUrl() {
        return getBaseUrl() + "/api/config";
    }

    public static String tabData() {
        return getBaseUrl() + "/api/tabs";
    }

    public static String getPersonMenuUrl() {
        return getBaseUrl() + "/api/menu";
    }

    public static String getUpdateUserInfoUrl() {
        return getBaseUrl() + "/api/user/update";
    }

    /**
     * {open, pwd}: open turns teen mode on with pwd as its password; otherwise pwd must be that
     * password to turn it off.
     */
    public static String teenModeUrl() {
        return getBaseUrl() + "/api/user/teen";
    }

    /**
     * The config's HeadURL, absolute or relative to the base URL.
     */
    public static String getUploadUrl(String headUrlFromConfig) {
        return headUrlFromConfig.startsWith("http") ? headUrlFromConfig : getBaseUrl() + headUrlFromConfig;
    }

    public static String roomInfoUrl(int anchorIdx) {
        return getBaseUrl() + "/api/room?anchorIdx=" + anchorIdx;
    }

    public static String locationUrl() {
        return getBaseUrl() + "/api/location";
    }

    public static String startLiveUrl() {
        return getBaseUrl() + "/api/live/start";
    }

    public static String familyListUrl() {
        return getBaseUrl() + "/api/family";
    }

    /**
     * {idx, follow}: data.follow is the new state.
     */
    public static String followUrl() {
        return getBaseUrl() + "/api/follow";
    }

    /**
     * {idx, count}: the top senders of gifts to the user.
     */
    public static String contributeListUrl() {
        return getBaseUrl() + "/api/contribute";
    }

    public static String bannerUrl() {
        return getBaseUrl() + "/api/banners";
    }

    /**
     * {idx}: the user's album.
     */
    public static String photoListUrl() {
        return getBaseUrl() + "/api/photos";
    }

    public static String updateUrl() {
        return getBaseUrl() + "/api/update";
    }

    /**
     * data {giftHeadItems, giftSendItems, giftItems, vipEnterItems}.
     */
    public static String giftListUrl() {
        return getBaseUrl() + "/api/gifts";
    }

    public static String getAgreementUrl() {
        return getBaseUrl() + "/page/agreement";
    }

    public static String getPrivacyUrl() {
        return getBaseUrl() + "/page/privacy";
    }

    public static String anchorAgreementUrl() {
        return getBaseUrl() + "/page/anchor-agreement";
    }

    public static String accountDeleteUrl() {
        return getBaseUrl() + "/page/account-delete";
    }

    public static String bindPhoneUrl() {
        return getBaseUrl() + "/page/bind-phone";
    }

    public static String getFansRankUrl(int idx) {
        return getBaseUrl() + "/page/fans-rank?idx=" + idx;
    }

    public static String getReportUrl(int idx) {
        return getBaseUrl() + "/page/report?idx=" + idx;
    }

    public static String buildShareUrl(int myIdx, int anchorIdx) {
        return getBaseUrl() + "/page/share?idx=" + myIdx + "&anchorIdx=" + anchorIdx;
    }

    /**
     * The data object of a successful reply, else null.
     */
    public static JSONObject parseData(JSONObject resp) {
        if (resp == null || resp.optInt("code") <= 0) return null;
        return resp.optJSONObject("data");
    }

    /**
     * Same from the raw reply text; the reply's msg, if any, goes into event.extras.
     */
    public static JSONObject parseData(String raw, LayoutItem event) {
        try {
            JSONObject resp = new JSONObject(raw);
            String msg = resp.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                event.extras = new Object[]{msg};
            }
            return parseData(resp);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The data array of a successful reply, else null.
     */
    public static JSONArray getDataArray(JSONObject resp) {
        if (resp == null || resp.optInt("code") <= 0) return null;
        return resp.optJSONArray("data");
    }
}
